/*
 * Drives CalculatorFragment through the AppDriver helpers: which form each group opens, the two
 * worked examples, the input limits, the details screen, saving with a note, and how often the
 * interstitial appears. Groups 1 to 4 show both stages with three subject rows, group 5 shows only
 * stage one, and group 6 shows the short ninth-grade form. Every click idles the main looper, so
 * fragment transactions, dialogs and toasts have settled before the checks.
 */
package com.zalvenia.tqdk.ui

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.zalvenia.tqdk.MainActivity
import com.zalvenia.tqdk.R
import com.zalvenia.tqdk.back
import com.zalvenia.tqdk.click
import com.zalvenia.tqdk.data.DataContract.DataColumns
import com.zalvenia.tqdk.idle
import com.zalvenia.tqdk.openCalculator
import com.zalvenia.tqdk.screen
import com.zalvenia.tqdk.startApp
import com.zalvenia.tqdk.text
import com.zalvenia.tqdk.type
import com.zalvenia.tqdk.typeFullExample
import com.zalvenia.tqdk.typeShortExample
import com.zalvenia.tqdk.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculatorFragmentTest {

    private fun MainActivity.visibility(id: Int) = view<View>(id).visibility

    @Test
    fun highDegreesGroupsOpenTheCalculatorWithTheirSubjectsAndBackReturns() {
        val app = startApp()
        app.click(R.id.high_degrees_btn)
        assertTrue(app.screen() is GroupsFragment)
        // Maps each group button to the labels expected on the subject 4, 5 and 6 rows.
        val subjects = mapOf(
            R.id.btn1 to listOf(R.string.physics, R.string.chemistry, R.string.math),
            R.id.btn2 to listOf(R.string.geography, R.string.history, R.string.math),
            R.id.btn3 to listOf(R.string.history, R.string.literature, R.string.az_rus_lang),
            R.id.btn4 to listOf(R.string.chemistry, R.string.physics, R.string.biology))
        // mapOf keeps insertion order, and going back after each group returns to the group list,
        // so the next button is on screen again.
        for ((button, labels) in subjects) {
            app.click(button)
            assertTrue(app.screen() is CalculatorFragment)
            assertEquals(labels.map { app.getString(it) },
                listOf(R.id.subject4_view, R.id.subject5_view, R.id.subject6_view).map { app.text(it) })
            assertEquals(View.VISIBLE, app.visibility(R.id.exam2_layout))
            app.back()
            assertTrue(app.screen() is GroupsFragment)
        }
        // Group 5 uses the full form but hides the stage-two block.
        app.click(R.id.btn5)
        assertEquals(View.GONE, app.visibility(R.id.exam2_layout))
        assertEquals(View.VISIBLE, app.visibility(R.id.layout_view_11))
    }

    @Test
    fun middleDegreesOpensTheShortForm() {
        val app = openCalculator(6)
        // Group 6 swaps the full form for the short one and titles it as the first round.
        assertEquals(View.GONE, app.visibility(R.id.layout_view_11))
        assertEquals(View.VISIBLE, app.visibility(R.id.layout_view_9))
        assertEquals(app.getString(R.string.first_round), app.text(R.id.title1))
    }

    @Test
    fun calculateFullFormRoundsThenWeightsAndClampsTheClosedPart() {
        val app = openCalculator(1)
        // The results block stays hidden until the first calculation.
        assertEquals(View.GONE, app.visibility(R.id.new_layout))
        app.typeFullExample()
        app.click(R.id.calculate)
        // Each stage shows one decimal over its maximum, 300 and 400, and the total is followed by
        // the score label.
        assertEquals("227.9 / 300", app.text(R.id.result_1))
        assertEquals("142.4 / 400", app.text(R.id.result_2))
        assertEquals("370.3 ${app.getString(R.string.score)}", app.text(R.id.result_main))
        assertEquals(View.VISIBLE, app.visibility(R.id.new_layout))
        assertEquals(View.VISIBLE, app.visibility(R.id.main_result_text))
    }

    @Test
    fun calculateShortForm() {
        val app = openCalculator(6)
        app.typeShortExample()
        app.click(R.id.calculate)
        // The short form's stage maxima are 90 and 300.
        assertEquals("78.7 / 90", app.text(R.id.result_1_9))
        assertEquals("166.7 / 300", app.text(R.id.result_2_9))
        assertEquals("245.4 ${app.getString(R.string.score)}", app.text(R.id.result_main))
    }

    @Test
    fun fieldsKeepOutWhatTheirRangesForbidAndEmptyFieldsCountAsZero() {
        val app = openCalculator(1)
        // Types a value and reads it back; an empty read-back means the filter refused the whole
        // setText and the field is left empty rather than keeping its old value.
        fun typed(id: Int, value: String): String {
            app.type(id, value)
            return app.text(id)
        }
        // integer field 0..8
        assertEquals("", typed(R.id.open_2, "9"))
        // 8 is the upper bound, so it is kept.
        assertEquals("8", typed(R.id.open_2, "8"))
        // decimal field 0.0..4.0; deleting the point of 1.5 leaves 15, which the watcher clears
        assertEquals("", typed(R.id.open_1, "4.5"))
        assertEquals("1.5", typed(R.id.open_1, "1.5"))
        app.view<EditText>(R.id.open_1).text.delete(1, 2)
        assertEquals("", app.text(R.id.open_1))
        // correct + wrong closed answers stay within 22, whichever is typed first
        typed(R.id.closed_correct_4, "15")
        // With 15 correct, 8 wrong would make 23 and is refused, 7 makes 22 and is kept, and 16
        // correct with 7 wrong would make 23 again.
        assertEquals("", typed(R.id.closed_wrong_4, "8"))
        assertEquals("7", typed(R.id.closed_wrong_4, "7"))
        assertEquals("", typed(R.id.closed_correct_4, "16"))

        // By now the only values left are 7 wrong answers for subject 4; both stages still come
        // out as 0.0, with empty fields read as zero.
        app.type(R.id.open_2, "")
        app.click(R.id.calculate)
        assertEquals("0.0 / 300", app.text(R.id.result_1))
        assertEquals("0.0 / 400", app.text(R.id.result_2))
    }

    @Test
    fun detailsShowTheLastCalculationAndBackReturnsToTheCalculator() {
        val app = openCalculator(1)
        app.typeFullExample()
        app.click(R.id.calculate)
        app.click(R.id.details)
        assertTrue(app.screen() is ExamDetailsFragment)
        // The details screen reads the last calculation: the subject 4 label, its stage-two sum of
        // 127.2, its closed answers out of 22, and the line stage one + stage two = total.
        assertEquals(app.getString(R.string.physics), app.text(R.id.subject4_view))
        assertEquals("${app.getString(R.string.sum_point)}: 127.2", app.text(R.id.result4_view))
        assertEquals("${app.getString(R.string.closed)}: 18/22", app.text(R.id.closed_correct_4_view))
        assertEquals("${app.getString(R.string.main_result)}\n227.9 + 142.4 = 370.3 ${app.getString(R.string.score)}",
            app.text(R.id.result_main))

        app.back()
        // After going back, the typed values and the stage-two block are still there.
        assertTrue(app.screen() is CalculatorFragment)
        assertEquals("18", app.text(R.id.closed_correct_4))
        assertEquals(View.VISIBLE, app.visibility(R.id.exam2_layout))
    }

    @Test
    fun detailsShowOnlyStageOneForGroupFiveAndOnlyStageTwoForTheNinthGrade() {
        // The score label is read from a separate app instance; the string resource is the same.
        val score = startApp().getString(R.string.score)
        val group5 = openCalculator(5)
        group5.typeFullExample()
        group5.click(R.id.calculate)
        group5.click(R.id.details)
        // For group 5 the details hide stage two and the main line shows only stage one's 227.9.
        assertEquals(View.GONE, group5.view<View>(R.id.exam_2_layout).visibility)
        assertEquals("${group5.getString(R.string.main_result)}\n227.9 $score", group5.text(R.id.result_main))

        val group6 = openCalculator(6)
        group6.typeShortExample()
        group6.click(R.id.calculate)
        group6.click(R.id.details)
        // For the ninth grade the details hide stage one, label subject 6 as the foreign language,
        // count closed answers out of 30, and the main line shows only 166.7.
        assertEquals(View.GONE, group6.view<View>(R.id.exam_1_layout).visibility)
        assertEquals(group6.getString(R.string.foreign_lang), group6.text(R.id.subject6_view))
        assertEquals("${group6.getString(R.string.closed)}: 20/30", group6.text(R.id.closed_correct_5_view))
        assertEquals("${group6.getString(R.string.main_result)}\n166.7 $score", group6.text(R.id.result_main))
    }

    @Test
    fun saveStoresTheCalculationWithItsNoteAndNoStoresNothing() {
        val app = openCalculator(1)
        app.typeFullExample()
        app.click(R.id.calculate)
        // Each save click opens a new AlertDialog with a note box and yes and no views; the latest
        // dialog is taken from ShadowDialog.
        fun noteDialog(): AlertDialog {
            app.click(R.id.save)
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val resolver = app.contentResolver
        val columns = DataColumns.instance

        val cancelled = noteDialog()
        cancelled.findViewById<TextView>(R.id.no)!!.performClick()
        idle()
        assertTrue(!cancelled.isShowing)
        // "No" closes the dialog and stores no row.
        resolver.query(columns.contentUri, null, null, null, null)!!.use { assertEquals(0, it.count) }

        val dialog = noteDialog()
        dialog.findViewById<EditText>(R.id.noteBox)!!.setText("first try")
        dialog.findViewById<TextView>(R.id.yes)!!.performClick()
        idle()
        assertTrue(!dialog.isShowing)
        // "Yes" closes it, shows the saved toast and stores one row, with the note as the name and
        // each value as text.
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        resolver.query(columns.contentUri, null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            fun get(column: String) = it.getString(it.getColumnIndexOrThrow(column))
            assertEquals("first try", get(columns.nameColumn))
            assertEquals("370.3", get(columns.scoreColumn))
            assertEquals("1", get(columns.groupNumberColumn))
            assertEquals("227.9", get(columns.resultMain1Column))
            assertEquals("127.2", get(columns.result4Column))
            assertEquals("18", get(columns.closedCorrect4Column))
            assertEquals("2.5", get(columns.openWritten2Column))
        }
    }

    @Test
    fun anInterstitialShowsOnThe1st6thAnd11thPressAndTheNextOneLoads() {
        val app = openCalculator(1)
        // The fragment's own listener is kept so the wrapper can count closes and still pass each
        // close on to it.
        val ad = (app.screen() as CalculatorFragment).mInterstitialAd
        val reloadAfterClose = ad.adListener
        var shown = 0
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                shown++
                reloadAfterClose.onAdClosed()
            }
        }
        // InterstitialAd.show() on a loaded ad unloads it and calls onAdClosed at once, so each
        // close is counted during the click. Ten calculate presses show the ad on the 1st and 6th.
        repeat(10) { app.click(R.id.calculate) }
        assertEquals(2, shown)
        app.click(R.id.details)
        // The details press is the 11th press counted and shows the third ad, so calculate and
        // details share one counter.
        assertEquals(3, shown)
        // The forwarded close loads the next ad, so one is ready again.
        assertTrue(ad.isLoaded)
    }
}
