/*
 * OK button handler for the calculator's edit dialog: passes the field's text to the fragment's
 * saveResult, dismisses the dialog, then hides the keyboard through the fragment's activity.
 */
package com.zalvenia.tqdk.ui;

import android.view.View;
import android.widget.EditText;

import com.zalvenia.tqdk.input.KeyboardUtils;

final class EditDialogOkListener implements View.OnClickListener {
    final CalculatorFragment fragment;
    final EditText editText;
    final android.support.v7.app.AlertDialog dialog;

    EditDialogOkListener(CalculatorFragment fragment, EditText editText, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        fragment.saveResult(editText.getText().toString());
        this.dialog.dismiss();
        android.support.v4.app.FragmentActivity activity = this.fragment.getActivity();
        // Unlike the cancel handler, saving and dismissing have already happened when a detached
        // fragment, with a null activity, leads to the NullPointerException.
        if (activity != null) {
            KeyboardUtils.INSTANCE.hideKeyboard(activity);
            return;
        }
        throw new NullPointerException();
    }
}
