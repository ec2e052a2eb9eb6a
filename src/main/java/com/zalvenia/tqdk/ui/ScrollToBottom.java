/*
 * Runnable that scrolls the calculator fragment's ScrollView to its bottom edge with
 * fullScroll(FOCUS_DOWN); a null ScrollView is skipped.
 */
package com.zalvenia.tqdk.ui;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottom implements Runnable {
    final CalculatorFragment fragment;

    ScrollToBottom(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ScrollView scrollView = fragment.getScrollView();
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
