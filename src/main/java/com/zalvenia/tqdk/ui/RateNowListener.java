/*
 * Rating prompt button that calls the details fragment's launchStore, then stores rated state 1,
 * the same value the other prompt button saves, and closes the dialog.
 */
package com.zalvenia.tqdk.ui;

import android.app.AlertDialog;
import android.view.View;

final class RateNowListener implements View.OnClickListener {
    final ExamDetailsFragment owner;
    final AlertDialog dialog;

    RateNowListener(ExamDetailsFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.owner.launchStore();
        this.owner.saveRatedState(1);
        this.dialog.dismiss();
    }
}
