/*
 * Cancel button handler for a support AlertDialog opened from the calculator fragment: hides the
 * soft keyboard through the fragment's activity, then dismisses the dialog.
 */
package com.zalvenia.tqdk.ui;

import android.view.View;

import com.zalvenia.tqdk.input.KeyboardUtils;

final class EditDialogCancelListener implements View.OnClickListener {
    final CalculatorFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    EditDialogCancelListener(CalculatorFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the dialog stays open and a NullPointerException
        // is thrown.
        if (activity != null) {
            KeyboardUtils.INSTANCE.hideKeyboard(activity);
            dialog.dismiss();
            return;
        }
        throw new NullPointerException();
    }
}
