/*
 * Android input filter that accepts an edit only when the whole field, as it would read after the
 * edit, parses as a double between two bounds; any other edit is dropped.
 */
package com.zalvenia.tqdk.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class DoubleRangeFilter implements InputFilter {
    private double minValue;
    private double maxValue;

    /**
     * Both bound strings are parsed once here, so a bound that is not a number throws
     * NumberFormatException at construction.
     */
    public DoubleRangeFilter(String minValue, String maxValue) {
        this.minValue = Double.parseDouble(minValue);
        this.maxValue = Double.parseDouble(maxValue);
    }

    /**
     * Bounds may come in either order and both ends are inclusive, e.g. bounds 10 and 0 accept 0,
     * 5 and 10.
     */
    private final boolean isInRange(double bound1, double bound2, double value) {
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The source replaces dest[dstart, dend), so the text is judged as edited, e.g. dest "3"
            // selected and source "2" gives 2.
            double input = Double.parseDouble(dest.toString().substring(0, dstart)
                    + source.subSequence(start, end) + dest.toString().substring(dend));
            if (this.isInRange(this.minValue, this.maxValue, input)) {
                return null;
            }
        } catch (NumberFormatException e) {

        }

        // Returning the empty string drops the typed text, while null above keeps it; a deletion
        // has an empty source, so it always takes effect even if the rest no longer parses.
        return "";
    }
}
