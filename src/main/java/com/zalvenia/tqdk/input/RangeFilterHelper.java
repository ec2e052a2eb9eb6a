/*
 * Singleton that gives a count field a RangeInputFilter from start to end plus a two-character
 * limit, and attaches a watcher that re-limits a linked field after each change of the count.
 */
package com.zalvenia.tqdk.input;

import android.text.InputFilter;
import android.widget.EditText;

public final class RangeFilterHelper {
    public static final RangeFilterHelper INSTANCE;

    private RangeFilterHelper() {
    }

    public final void applyRangeFilter(final EditText counterEditText, EditText linkedEditText, final String start, final String end) {
        if (counterEditText != null) {
            counterEditText.setFilters(new InputFilter[] {new RangeInputFilter(start, end), new InputFilter.LengthFilter(2)});
        }

        if (counterEditText != null) {
            // The linked field gets start as its lower bound; a null counter leaves both fields
            // untouched.
            counterEditText.addTextChangedListener(new RemainingAnswersWatcher(linkedEditText, start));
        }

    }

    static {
        INSTANCE = new RangeFilterHelper();
    }
}
