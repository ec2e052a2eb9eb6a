/*
 * Click handler that swaps a new GroupsFragment into R.id.frame through the activity's support
 * fragment manager, with slide animations and a back-stack entry so Back returns to the previous
 * fragment.
 */
package com.zalvenia.tqdk.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalvenia.tqdk.R;

final class OpenGroupsFragmentListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenGroupsFragmentListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        GroupsFragment fragment = new GroupsFragment();

        android.support.v4.app.FragmentActivity activity = this.fragment.getActivity();
        android.support.v4.app.FragmentManager fragmentManager;

        // A detached fragment has no activity, which leaves the transaction null, so every step is
        // skipped and the click does nothing.
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            fragmentManager = null;
        }

        FragmentTransaction transaction;
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        } else {
            transaction = null;
        }

        if (transaction != null) {
            // setCustomAnimations has to precede replace, because it applies only to operations
            // added after it.
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (transaction != null) {
            transaction.replace(R.id.frame, fragment);
        }

        if (transaction != null) {
            transaction.addToBackStack("");
        }

        if (transaction != null) {
            // commit() schedules the transaction to run later on the main thread instead of at
            // once.
            transaction.commit();
        }
    }
}
