package com.zalvenia.tqdk.ui;

import android.support.v4.app.C;
import android.view.View;

import com.zalvenia.tqdk.R;

/**
 * Replaces the content of R.id.frame with GroupsFragment and adds the change to the back stack.
 */
final class OpenAddFragmentListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenAddFragmentListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        GroupsFragment fragment = new GroupsFragment();

        android.support.v4.app.l activity = this.fragment.k();
        android.support.v4.app.p fragmentManager;

        // If the fragment is detached, the whole transaction is skipped without an error.
        if (activity != null) {
            fragmentManager = activity.k();
        } else {
            fragmentManager = null;
        }

        C transaction;
        if (fragmentManager != null) {
            transaction = fragmentManager.a();
        } else {
            transaction = null;
        }

        if (transaction != null) {
            transaction.a(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (transaction != null) {
            transaction.b(R.id.frame, fragment);
        }

        // The entry is added before commit so that Back returns here.
        if (transaction != null) {
            transaction.a("");
        }

        if (transaction != null) {
            transaction.a();
        }
    }
}
