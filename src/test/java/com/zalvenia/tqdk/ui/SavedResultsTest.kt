/*
 * Tests the saved-results list, the details screen opened from a row, deletion on long click, and
 * the rate prompt that opening details can raise. Rows are inserted straight through the content
 * provider, then the results screen is opened; because its loader queries off the main thread,
 * listWith keeps idling until the adapter has the expected row count. The rate tests count opens
 * of details through the "RATESTATUS" preferences.
 */
package com.zalvenia.tqdk.ui

import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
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
import com.zalvenia.tqdk.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SavedResultsTest {
    private val columns = DataColumns.instance

    /**
     * Writes only the columns that the list row and the details screen read back in these tests.
     */
    private fun MainActivity.save(name: String, group: String) {
        val values = ContentValues()
        values.put(columns.nameColumn, name)
        values.put(columns.scoreColumn, "370.3")
        values.put(columns.dateColumn, "12 December 2026")
        values.put(columns.groupNumberColumn, group)
        values.put(columns.resultMain1Column, "227.9")
        values.put(columns.resultMain2Column, "142.4")
        values.put(columns.result4Column, "127.2")
        contentResolver.insert(columns.contentUri, values)
    }

    // The loader queries on a background thread: idle the main looper until the list has rows.
    private fun MainActivity.listWith(rows: Int): ListView {
        val list = view<ListView>(R.id.list)
        // Polls up to 250 times with 20 ms sleeps, about five seconds, and then asserts the count,
        // so a slow or wrong load fails with both numbers.
        for (i in 0 until 250) {
            if (list.adapter.count == rows) break
            Thread.sleep(20)
            idle()
        }
        assertEquals(rows, list.adapter.count)
        return list
    }

    private fun ListView.texts(position: Int): List<String> {
        // Builds a fresh row view from the adapter and reads its name, score, date and group
        // texts.
        val row = adapter.getView(position, null, this)
        return listOf(R.id.name, R.id.score, R.id.date, R.id.group).map { row.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun myResultsListsEverySavedResultWithItsGroupLabel() {
        val app = startApp()
        app.save("physics try", "1")
        app.save("ninth", "6")
        app.save("odd", "7")
        app.click(R.id.results)
        val list = app.listWith(3)
        val score = "370.3 ${app.getString(R.string.score)}"
        // The score gets the score label appended, and group "1" shows the first-group label.
        assertEquals(listOf("physics try", score, "12 December 2026", app.getString(R.string.first_group)), list.texts(0))
        assertEquals(app.getString(R.string.ninth_grade), list.texts(1)[3])
        // Group "6" shows the ninth-grade label; group "7" has none and shows an empty string.
        assertEquals("", list.texts(2)[3])
        assertEquals(View.GONE, app.view<View>(R.id.empty).visibility)
    }

    @Test
    fun myResultsWithNoRowsShowsTheEmptyView() {
        val app = startApp()
        app.click(R.id.results)
        app.listWith(0)
        // With no rows, the empty view is shown.
        assertEquals(View.VISIBLE, app.view<View>(R.id.empty).visibility)
    }

    @Test
    fun clickingARowOpensItsSavedBreakdown() {
        val app = startApp()
        app.save("physics try", "1")
        app.click(R.id.results)
        val list = app.listWith(1)
        // Clicks row 0 with its adapter id; the details screen then loads the saved row, so its
        // text is polled like the list.
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        idle()
        assertTrue(app.screen() is ExamDetailsFragment)
        val expected = "${app.getString(R.string.main_result)}\n227.9 + 142.4 = 370.3 ${app.getString(R.string.score)}"
        for (i in 0 until 250) {
            if (app.text(R.id.result_main) == expected) break
            Thread.sleep(20)
            idle()
        }
        assertEquals(expected, app.text(R.id.result_main))
        assertEquals(app.getString(R.string.physics), app.text(R.id.subject4_view))
        assertEquals("${app.getString(R.string.sum_point)}: 127.2", app.text(R.id.result4_view))
    }

    @Test
    fun longClickAsksThenDeletesOnlyWhenConfirmed() {
        val app = startApp()
        app.save("first", "1")
        app.save("second", "2")
        app.click(R.id.results)
        var list = app.listWith(2)
        fun confirmDialog(): android.app.AlertDialog {
            // Calls the long-click listener directly for row 0; this confirmation is a framework
            // android.app.AlertDialog, found through ShadowAlertDialog.
            list.onItemLongClickListener.onItemLongClick(list, null, 0, list.adapter.getItemId(0))
            idle()
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        // The negative button leaves both rows.
        confirmDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        app.listWith(2)

        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button deletes row 0, shows the delete toast, and the reloaded list keeps
        // only "second".
        assertEquals(app.getString(R.string.delete_successful), ShadowToast.getTextOfLatestToast())
        list = app.listWith(1)
        assertEquals("second", list.texts(0)[0])
    }

    @Test
    fun ratePromptShowsOnThe4thAnd7thSetupUntilNeverIsChosen() {
        val app = openCalculator(6)
        // Counts the dialogs shown while opening details once, then goes back so the next open
        // starts from the calculator.
        fun openDetails(): Int {
            val before = ShadowDialog.getShownDialogs().size
            app.click(R.id.details)
            val shown = ShadowDialog.getShownDialogs().size - before
            app.back()
            return shown
        }
        // The first three opens show nothing; the 4th shows the prompt, and "later" closes it.
        assertEquals(listOf(0, 0, 0), List(3) { openDetails() })
        app.click(R.id.details)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.rate_later).performClick()
        app.back()
        // The 5th and 6th opens show nothing, the 7th shows the prompt again, and "never" closes
        // it for good.
        assertEquals(listOf(0, 0), List(2) { openDetails() })
        app.click(R.id.details)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(R.id.show_never).performClick()
        assertTrue(!dialog.isShowing)
        app.back()
        // After "never", further opens show no prompt.
        assertEquals(listOf(0, 0, 0), List(3) { openDetails() })
    }

    @Test
    fun rateNowOpensTheStorePageAndStopsThePrompt() {
        val app = openCalculator(6)
        // Presets the "Inc" count to 3, so the next details open is the 4th and shows the prompt.
        app.getSharedPreferences("RATESTATUS", Context.MODE_PRIVATE).edit().putInt("Inc", 3).commit()
        app.click(R.id.details)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.rate_now).performClick()
        // "Rate now" starts an ACTION_VIEW intent aimed at the store app's package, with this
        // app's page as the data, and sets "Rated" to 1.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvenia.tqdk", intent.dataString)
        assertEquals(1, app.getSharedPreferences("RATESTATUS", Context.MODE_PRIVATE).getInt("Rated", 0))
    }
}
