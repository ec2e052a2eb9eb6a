/*
 * Dialog button handler that asks the results fragment to delete the entry at the given content
 * Uri, then dismisses the dialog if one was passed.
 */
package com.zalvenia.tqdk.ui;

import android.content.DialogInterface;
import android.net.Uri;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MyResultsFragment fragment;
    final Uri uri;

    DeleteConfirmListener(MyResultsFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.fragment.deleteEntry(uri);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
