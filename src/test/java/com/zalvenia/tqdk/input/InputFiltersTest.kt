/*
 * Calls each filter directly with the existing text, the replaced span and the inserted text, so
 * the filters can be checked without a view. Both filters judge the text as it would look after
 * the edit, and both accept their bounds in either order.
 */
package com.zalvenia.tqdk.input

import android.text.InputFilter
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputFiltersTest {

    // null keeps the edit, "" rejects it
    private fun InputFilter.edit(dest: String, start: Int, end: Int, source: String) =
        filter(source, 0, source.length, SpannedString(dest), start, end)

    @Test
    fun rangeInputFilterJudgesTheTextAsEditedAnywhereWithBoundsInEitherOrder() {
        val closed = RangeInputFilter("0", "26")
        // "6" appended to "2" gives 26, the upper bound, so it is kept; a "7" would give 27.
        assertNull(closed.edit("2", 1, 1, "6"))
        assertEquals("", closed.edit("2", 1, 1, "7"))
        // typed before the existing digit: 32, not 23
        assertEquals("", closed.edit("2", 0, 0, "3"))
        // The selected "9" of "29" replaced by "0" gives 20.
        assertNull(closed.edit("29", 1, 2, "0"))
        assertEquals("", closed.edit("", 0, 0, "-"))

        val reversed = RangeInputFilter("10", "0")
        // With the bounds reversed the range is still 0..10, so "11" is rejected.
        assertNull(reversed.edit("", 0, 0, "5"))
        assertEquals("", reversed.edit("1", 1, 1, "1"))
    }

    @Test
    fun doubleRangeFilterKeepsOnlyNumbersInRangeWithBoundsInEitherOrder() {
        val situation = DoubleRangeFilter("0.0", "3.0")
        // "2.5" is kept, "3.1" is above 3.0, and a lone point is not a number.
        assertNull(situation.edit("2.", 2, 2, "5"))
        assertEquals("", situation.edit("3.", 2, 2, "1"))
        assertEquals("", situation.edit("", 0, 0, "."))
        // judged as edited: the selected 3 replaced by 2 gives 2, a 5 typed before 1. gives 51.
        assertNull(situation.edit("3", 0, 1, "2"))
        assertEquals("", situation.edit("1.", 0, 0, "5"))

        assertNull(DoubleRangeFilter("3.0", "0.0").edit("", 0, 0, "2.5"))
        assertEquals("", DoubleRangeFilter("3.0", "0.0").edit("", 0, 0, "4"))
    }
}
