/*
 * After each edit of a count field, subtracts its value from 22 and gives a linked field a new
 * RangeInputFilter from minValue to that remainder, plus a two-character limit.
 */
package com.zalvenia.tqdk.input;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public final class RemainingAnswersWatcher implements TextWatcher {
    final EditText editText;
    final String minValue;

    RemainingAnswersWatcher(EditText editText, String minValue) {
        this.editText = editText;
        this.minValue = minValue;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable it) {
        // E.g. typing "15" makes 22 - 15 = 7 the linked field's upper bound; an empty field keeps
        // 22.
        int remaining = 22;
        if (!String.valueOf(it).equals("")) {
            remaining -= Integer.parseInt(String.valueOf(it));
        }

        if (this.editText != null) {
            // setFilters replaces the whole array, so any filters set earlier on the linked field
            // are dropped.
            this.editText.setFilters(new InputFilter[] {new RangeInputFilter(minValue, String.valueOf(remaining)), new InputFilter.LengthFilter(2)});
        }

    }
}
