/*
 * Long-press handler for results rows: builds the row's content Uri from its id and asks the
 * fragment to show a delete dialog for it.
 */
package com.zalvenia.tqdk.ui;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalvenia.tqdk.data.DataContract;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyResultsFragment fragment;

    ItemLongClickListener(MyResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, final long id) {
        Uri currentDataUri = ContentUris.withAppendedId(DataContract.DataColumns.instance.getContentUri(), id);
        MyResultsFragment owner = this.fragment;
        Context context = owner.getContext();
        owner.showDeleteDialog(context, currentDataUri);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
