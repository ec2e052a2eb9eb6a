/*
 * Clears the target EditText whenever the new text is non-empty and is either a lone "." or parses
 * to a double outside the inclusive range set by the two bound strings.
 */
package com.zalvenia.tqdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class BoundedTextWatcher implements TextWatcher {
    final String minValue;
    final String maxValue;
    final EditText editText;

    BoundedTextWatcher(String minValue, String maxValue, EditText editText) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable it) {
        Boolean hasText;
        if (it != null) {
            hasText = it.length() > 0;
        } else {
            hasText = null;
        }

        if (hasText == null) {
            throw new NullPointerException();
        }

        // Empty text is skipped, so if the watched field is editText itself, the callback from its
        // own clear() ends here.
        if (hasText) {
            boolean result = false;
            if (!it.toString().equals(".")) {
                double min = Double.parseDouble(this.minValue);
                double max = Double.parseDouble(this.maxValue);
                double value = Double.parseDouble(it.toString());
                // Bounds must be in order: with minValue 10 and maxValue 0 no value passes and
                // every entry is cleared.
                result = min <= value && max >= value;
            }

            if (!result) {
                Editable text = this.editText.getText();
                if (text != null) {
                    text.clear();
                }
            }
        }

    }

}
