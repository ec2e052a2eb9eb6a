/*
 * Opens the details screen for a tapped results row: the row id is appended to the data content
 * Uri and passed as a string argument, and a new ExamDetailsFragment replaces the content of
 * R.id.frame with slide animations and a back-stack entry.
 */
package com.zalvenia.tqdk.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.zalvenia.tqdk.R;
import com.zalvenia.tqdk.data.DataContract;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyResultsFragment fragment;

    ItemClickListener(MyResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        android.support.v4.app.Fragment fragment = new ExamDetailsFragment();
        Bundle args = new Bundle();
        // E.g. id 7 gives the content Uri with "/7" appended; the "id" argument carries this whole
        // Uri string, not the bare number.
        Uri uri = ContentUris.withAppendedId(DataContract.DataColumns.instance.getContentUri(), id);
        args.putString("id", uri.toString());
        fragment.setArguments(args);

        android.support.v4.app.FragmentManager fragmentManager = this.fragment.getFragmentManager();

        FragmentTransaction transaction;
        // Without a fragment manager every transaction step below is skipped and the tap does
        // nothing.
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        } else {
            transaction = null;
        }

        if (transaction != null) {
            // Animations must be set before replace to apply to it; addToBackStack lets Back
            // restore the list.
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (transaction != null) {
            transaction.replace(R.id.frame, fragment);
        }

        if (transaction != null) {
            transaction.addToBackStack("");
        }

        if (transaction != null) {
            transaction.commit();
        }
    }
}
