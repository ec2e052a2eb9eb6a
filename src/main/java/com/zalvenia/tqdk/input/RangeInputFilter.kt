/*
 * Limits a text field to whole numbers within two inclusive bounds, given in either order, by
 * building the text each edit would produce and rejecting the edit when that text is not a number
 * in range.
 */
package com.zalvenia.tqdk.input

import android.text.InputFilter
import android.text.Spanned

class RangeInputFilter(minValue: String, maxValue: String) : InputFilter {
  private val minValue: Int = minValue.toInt()
  private val maxValue: Int = maxValue.toInt()

  // Accepts the bounds in either order.
  private fun inRange(bound1: Int, bound2: Int, value: Int): Boolean {
    return if (bound2 > bound1) value in bound1..bound2 else value in bound2..bound1
  }

  override fun filter(
    source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
  ): CharSequence? {
    try {
      val input =
        StringBuilder().append(dest.toString().substring(0, dstart))
          .append(dest.toString().substring(dend, dest.toString().length)).toString()
      // Inserts the typed text at dstart; for example, typing 2 after 1 gives 12.
      val newVal =
        StringBuilder().append(input.substring(0, dstart))
          .append(source.toString()).append(input.substring(dstart, input.length))
          .toString().toInt()
      if (inRange(minValue, maxValue, newVal)) {
        // Null keeps the edit as typed, while the empty result at the end drops it.
        return null
      }
    } catch (nfe: NumberFormatException) {
      // Not a number: the edit is rejected below.
    }

    return ""
  }
}
