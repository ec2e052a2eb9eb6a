package com.zalvenia.tqdk.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.zalvenia.tqdk.input.KeyboardUtils;

/**
 * Dialog OK handler: saves the typed text as a record, closes the dialog, then hides the keyboard.
 */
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
        Intrinsics.checkExpressionValueIsNotNull(editText, "editTextBox");
        // Saving runs before dismiss, so the text is read while the dialog is still showing.
        fragment.saveResult(editText.getText().toString());
        this.dialog.dismiss();
        KeyboardUtils keyboardUtils2 = KeyboardUtils.INSTANCE;
        android.support.v4.app.FragmentActivity activity = this.fragment.getActivity();
        // A fragment detached from its activity reaches the throw below, after the record is
        // already saved.
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            keyboardUtils2.hideKeyboard(activity);
            return;
        }
        Intrinsics.throwNpe();
        throw new NullPointerException();
    }
}
