/*
 * Shared, stateless dialog button handler that only dismisses the dialog it is called for; a null
 * dialog is ignored.
 */
package com.zalvenia.tqdk.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
