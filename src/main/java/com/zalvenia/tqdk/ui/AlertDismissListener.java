/*
 * Click listener that only dismisses the AlertDialog it was built with, whichever view was
 * clicked.
 */
package com.zalvenia.tqdk.ui;

import android.app.AlertDialog;
import android.view.View;

final class AlertDismissListener implements View.OnClickListener {
    final AlertDialog dialog;

    AlertDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
