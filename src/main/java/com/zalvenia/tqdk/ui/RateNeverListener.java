/*
 * Button handler on the rating prompt that records state 1 through the details fragment's
 * saveRatedState and closes the dialog, without calling launchStore.
 */
package com.zalvenia.tqdk.ui;

import android.app.AlertDialog;
import android.view.View;

final class RateNeverListener implements View.OnClickListener {
    final ExamDetailsFragment owner;
    final AlertDialog dialog;

    RateNeverListener(ExamDetailsFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.owner.saveRatedState(1);
        this.dialog.dismiss();
    }
}
