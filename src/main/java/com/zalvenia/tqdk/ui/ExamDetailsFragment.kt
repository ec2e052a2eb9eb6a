/*
 * Shows the detailed score breakdown of one exam result, taken either from a content provider row
 * or from values passed in the fragment arguments. After the view is created, setupContent counts
 * the visit, which may show a rate prompt. It then either starts a CursorLoader for the URI given
 * under "id" or copies the argument values into fields, and bindResultViews writes those fields
 * into text views. In the loader path, onLoadFinished resolves column indexes, copies the first
 * row into the same fields and binds again. The group number picks subject labels, maximum scores
 * and hidden sections, and every view lookup goes through findCachedView, whose cache is cleared
 * in onDestroyView.
 */
package com.zalvenia.tqdk.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.zalvenia.tqdk.MainActivity
import com.zalvenia.tqdk.R
import com.zalvenia.tqdk.data.DataContract.DataColumns.instance as DataColumns

class ExamDetailsFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Score fields are filled either by readArguments or by readCursorValues and are read only by
     * bindResultViews. They stay null until one of those runs, and a Kotlin string template turns
     * a null into the text "null".
     */
    private var examName: String? = null
    private var mainResult: String? = null
    private var groupTitle: String? = null
    /**
     * Starts at 0, which matches no case in bindSubjectViews. Before data arrives, bindResultViews
     * therefore takes the non-6 layout and the combined main result line.
     */
    private var groupNumber: Int? = 0
    private var open1: String? = null
    private var closed1: String? = null
    private var result1: String? = null
    private var open2: String? = null
    private var openWritten2: String? = null
    private var closed2: String? = null
    private var result2: String? = null
    private var open3: String? = null
    private var closed3: String? = null
    private var result3: String? = null
    private var resultMain1: String? = null
    private var open4: String? = null
    private var closedCorrect4: String? = null
    private var closedWrong4: String? = null
    private var situation4: String? = null
    private var result4: String? = null
    private var open5: String? = null
    private var closedCorrect5: String? = null
    private var closedWrong5: String? = null
    private var situation5: String? = null
    private var result5: String? = null
    private var open6: String? = null
    private var closedCorrect6: String? = null
    private var closedWrong6: String? = null
    private var situation6: String? = null
    private var result6: String? = null
    private var resultMain2: String? = null

    /**
     * Column indexes for the current cursor, set by bindColumnIndexes. Each stays null until then,
     * and getColumnIndex gives -1 for a column the cursor doesn't have.
     */
    private var examNameColumn: Int? = null
    private var mainResultColumn: Int? = null
    private var groupTitleColumn: Int? = null
    private var groupNumberColumn: Int? = null
    private var open1Column: Int? = null
    private var closed1Column: Int? = null
    private var result1Column: Int? = null
    private var open2Column: Int? = null
    private var openWritten2Column: Int? = null
    private var closed2Column: Int? = null
    private var result2Column: Int? = null
    private var open3Column: Int? = null
    private var closed3Column: Int? = null
    private var result3Column: Int? = null
    private var resultMain1Column: Int? = null
    private var open4Column: Int? = null
    private var closedCorrect4Column: Int? = null
    private var closedWrong4Column: Int? = null
    private var situation4Column: Int? = null
    private var result4Column: Int? = null
    private var open5Column: Int? = null
    private var closedCorrect5Column: Int? = null
    private var closedWrong5Column: Int? = null
    private var situation5Column: Int? = null
    private var result5Column: Int? = null
    private var open6Column: Int? = null
    private var closedCorrect6Column: Int? = null
    private var closedWrong6Column: Int? = null
    private var situation6Column: Int? = null
    private var result6Column: Int? = null
    private var resultMain2Column: Int? = null

    /**
     * Content URI of the stored result, parsed from the "id" argument. onCreateLoader needs it to
     * be set before initLoader runs.
     */
    private var dataUri: Uri? = null
    /**
     * Id passed to initLoader; onCreateLoader doesn't check the id it receives and always builds
     * the same query.
     */
    private var loaderId: Int = 0
    /**
     * Maps view ids to views of the current view hierarchy. findCachedView creates it lazily, and
     * onDestroyView empties it so that no view from a destroyed hierarchy is returned.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Copies every column of the cursor's current row into the fields. bindColumnIndexes must run
     * first on the same cursor, or the !! on an unset index throws. The cursor must already sit on
     * a row, which onLoadFinished ensures with moveToFirst.
     */
    private fun readCursorValues(cursor: Cursor?) {
        examName = cursor?.getString(examNameColumn!!)
        mainResult = cursor?.getString(mainResultColumn!!)
        groupTitle = cursor?.getString(groupTitleColumn!!)
        // The group number is read as text and parsed; Integer.parseInt throws
        // NumberFormatException when the value is null or not a decimal integer.
        groupNumber = Integer.parseInt(cursor?.getString(groupNumberColumn!!))
        open1 = cursor?.getString(open1Column!!)
        closed1 = cursor?.getString(closed1Column!!)
        result1 = cursor?.getString(result1Column!!)
        open2 = cursor?.getString(open2Column!!)
        openWritten2 = cursor?.getString(openWritten2Column!!)
        closed2 = cursor?.getString(closed2Column!!)
        result2 = cursor?.getString(result2Column!!)
        open3 = cursor?.getString(open3Column!!)
        closed3 = cursor?.getString(closed3Column!!)
        result3 = cursor?.getString(result3Column!!)
        resultMain1 = cursor?.getString(resultMain1Column!!)
        open4 = cursor?.getString(open4Column!!)
        closedCorrect4 = cursor?.getString(closedCorrect4Column!!)
        closedWrong4 = cursor?.getString(closedWrong4Column!!)
        situation4 = cursor?.getString(situation4Column!!)
        result4 = cursor?.getString(result4Column!!)
        open5 = cursor?.getString(open5Column!!)
        closedCorrect5 = cursor?.getString(closedCorrect5Column!!)
        closedWrong5 = cursor?.getString(closedWrong5Column!!)
        situation5 = cursor?.getString(situation5Column!!)
        result5 = cursor?.getString(result5Column!!)
        open6 = cursor?.getString(open6Column!!)
        closedCorrect6 = cursor?.getString(closedCorrect6Column!!)
        closedWrong6 = cursor?.getString(closedWrong6Column!!)
        situation6 = cursor?.getString(situation6Column!!)
        result6 = cursor?.getString(result6Column!!)
        resultMain2 = cursor?.getString(resultMain2Column!!)
    }

    /**
     * Looks up the index of each column by its DataColumns name rather than assuming the
     * projection order used in onCreateLoader. With a null cursor every index becomes null.
     */
    private fun bindColumnIndexes(cursor: Cursor?) {
        examNameColumn = cursor?.getColumnIndex(DataColumns.nameColumn)
        mainResultColumn = cursor?.getColumnIndex(DataColumns.scoreColumn)
        groupTitleColumn = cursor?.getColumnIndex(DataColumns.dateColumn)
        groupNumberColumn = cursor?.getColumnIndex(DataColumns.groupNumberColumn)
        open1Column = cursor?.getColumnIndex(DataColumns.open1Column)
        closed1Column = cursor?.getColumnIndex(DataColumns.closed1Column)
        result1Column = cursor?.getColumnIndex(DataColumns.result1Column)
        open2Column = cursor?.getColumnIndex(DataColumns.open2Column)
        openWritten2Column = cursor?.getColumnIndex(DataColumns.openWritten2Column)
        closed2Column = cursor?.getColumnIndex(DataColumns.closed2Column)
        result2Column = cursor?.getColumnIndex(DataColumns.result2Column)
        open3Column = cursor?.getColumnIndex(DataColumns.open3Column)
        closed3Column = cursor?.getColumnIndex(DataColumns.closed3Column)
        result3Column = cursor?.getColumnIndex(DataColumns.result3Column)
        resultMain1Column = cursor?.getColumnIndex(DataColumns.resultMain1Column)
        open4Column = cursor?.getColumnIndex(DataColumns.open4Column)
        closedCorrect4Column = cursor?.getColumnIndex(DataColumns.closedCorrect4Column)
        closedWrong4Column = cursor?.getColumnIndex(DataColumns.closedWrong4Column)
        situation4Column = cursor?.getColumnIndex(DataColumns.situation4Column)
        result4Column = cursor?.getColumnIndex(DataColumns.result4Column)
        open5Column = cursor?.getColumnIndex(DataColumns.open5Column)
        closedCorrect5Column = cursor?.getColumnIndex(DataColumns.closedCorrect5Column)
        closedWrong5Column = cursor?.getColumnIndex(DataColumns.closedWrong5Column)
        situation5Column = cursor?.getColumnIndex(DataColumns.situation5Column)
        result5Column = cursor?.getColumnIndex(DataColumns.result5Column)
        open6Column = cursor?.getColumnIndex(DataColumns.open6Column)
        closedCorrect6Column = cursor?.getColumnIndex(DataColumns.closedCorrect6Column)
        closedWrong6Column = cursor?.getColumnIndex(DataColumns.closedWrong6Column)
        situation6Column = cursor?.getColumnIndex(DataColumns.situation6Column)
        result6Column = cursor?.getColumnIndex(DataColumns.result6Column)
        resultMain2Column = cursor?.getColumnIndex(DataColumns.resultMain2Column)
    }

    /**
     * Stores the rating state under "Rated" in the RATESTATUS preferences, and any nonzero value
     * stops countLaunch from showing the prompt again. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    fun saveRatedState(rated: Int) {
        val sharedPreferences = context!!.getSharedPreferences("RATESTATUS", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("Rated", rated)
        editor.apply()
    }

    /**
     * Counts how often the details screen is set up and shows the rate prompt on every third visit
     * after the first while nothing has been rated. The check uses the count before it is
     * incremented: the stored value is 0 on the first visit (no prompt, stores 1), 3 on the fourth
     * visit (prompt), 6 on the seventh, and so on. The count is still incremented and saved when
     * the dialog is shown.
     */
    private fun countLaunch() {
        val sharedPreferences = context!!.getSharedPreferences("RATESTATUS", Context.MODE_PRIVATE)
        var count = sharedPreferences.getInt("Inc", 0)
        val rated = sharedPreferences.getInt("Rated", 0)

        // count != 0 keeps the very first visit from matching, since 0 % 3 is also 0.
        if (rated == 0 && count != 0 && count % 3 == 0) {
            showRateDialog()
        }

        val editor = sharedPreferences.edit()
        count++
        editor.putInt("Inc", count)
        editor.apply()
    }

    /**
     * Fills the fields from the fragment arguments when no stored row is used. A key missing from
     * the bundle leaves its field null, and a missing groupNumber reads as 0. The exam name and
     * group title aren't read in this path, so they stay null.
     */
    private fun readArguments() {
        val arguments = arguments!!
        groupNumber = arguments.getInt("groupNumber")
        open1 = arguments.getString("open_1")
        closed1 = arguments.getString("closed_1")
        result1 = arguments.getString("result_1")
        open2 = arguments.getString("open_2")
        openWritten2 = arguments.getString("open_written_2")
        closed2 = arguments.getString("closed_2")
        result2 = arguments.getString("result_2")
        open3 = arguments.getString("open_3")
        closed3 = arguments.getString("closed_3")
        result3 = arguments.getString("result_3")
        resultMain1 = arguments.getString("result_main_1")
        open4 = arguments.getString("open4")
        closedCorrect4 = arguments.getString("closed_correct_4")
        closedWrong4 = arguments.getString("closed_wrong_4")
        situation4 = arguments.getString("situation_4")
        result4 = arguments.getString("result_4")
        open5 = arguments.getString("open5")
        closedCorrect5 = arguments.getString("closed_correct_5")
        closedWrong5 = arguments.getString("closed_wrong_5")
        situation5 = arguments.getString("situation_5")
        result5 = arguments.getString("result_5")
        open6 = arguments.getString("open6")
        closedCorrect6 = arguments.getString("closed_correct_6")
        closedWrong6 = arguments.getString("closed_wrong_6")
        situation6 = arguments.getString("situation_6")
        result6 = arguments.getString("result_6")
        resultMain2 = arguments.getString("result_main_2")
        mainResult = arguments.getString("main_result")
    }

    /**
     * Lint's warning about concatenated setText text is suppressed. countLaunch runs first, on
     * every view creation, so the rate prompt can open over this screen. bindResultViews runs at
     * once in both paths: in the loader path it first shows the field defaults, then runs again
     * from onLoadFinished when the row arrives.
     */
    @SuppressLint("SetTextI18n")
    private fun setupContent() {
        countLaunch()
        val arguments = arguments!!
        if (arguments.containsKey("id")) {
            dataUri = Uri.parse(arguments.getString("id"))
            // initLoader reuses an existing loader with this id and hands back its last cursor, so
            // a recreated view is rebound without a new query.
            loaderManager.initLoader(loaderId, null, this)
        } else {
            readArguments()
        }

        bindResultViews()
    }

    /**
     * Opens this app's page in the Play Store app. setPackage limits the intent to that package,
     * so when it isn't installed startActivity throws ActivityNotFoundException, which is caught
     * and reported with a toast instead.
     */
    fun launchStore() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName)
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the rate dialog from a custom layout. The dialog is created before the button
     * listeners are attached because each listener receives it. RateNowListener and
     * RateNeverListener also receive this fragment.
     */
    private fun showRateDialog() {
        // Inflated without a parent because setView makes the dialog its container.
        val view = layoutInflater.inflate(R.layout.rate_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setView(view)

        val alertDialog = alertDialogBuilder.create()

        val rateNow = view.findViewById<Button>(R.id.rate_now)
        rateNow.setOnClickListener(RateNowListener(this, alertDialog))

        val rateLater = view.findViewById<Button>(R.id.rate_later)
        rateLater.setOnClickListener(AlertDismissListener(alertDialog))

        val showNever = view.findViewById<Button>(R.id.show_never)
        showNever.setOnClickListener(RateNeverListener(this, alertDialog))

        // window is non-null after create, and the animation style is set before show so the
        // opening transition uses it.
        alertDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        alertDialog.show()
    }

    /**
     * Writes every field into its text view as "label: value/maximum". Group 6 has its own labels,
     * maxima and hidden rows, and all other groups, including the initial 0, share one set.
     * bindSubjectViews runs first to set subject titles and hide whole sections. Calling this
     * again overwrites the texts, while visibility is only ever set to GONE, never restored.
     */
    @SuppressLint("SetTextI18n")
    private fun bindResultViews() {
        bindSubjectViews()
        // Outside group 6, the second part of the first exam shows open out of 8, written out of 4
        // and closed out of 13. Subjects 4 to 6 each show open out of 5, situation out of 3 and
        // closed out of 22.
        if (groupNumber != 6) {
            (findCachedView(R.id.open_2_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.open_traditional)}: $open2/8"
            (findCachedView(R.id.open_written_2_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.open_written2)}: $openWritten2/4"
            (findCachedView(R.id.closed_2_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closed2/13"
            (findCachedView(R.id.result_main_1_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.exam1_results)}\n\n" +
                    "$resultMain1 ${context?.resources?.getString(R.string.score)}"
            (findCachedView(R.id.open_4_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.open)}: $open4/5"
            (findCachedView(R.id.situation_4_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.situation_case)}: $situation4/3 ${context?.resources?.getString(
                    R.string.score)}"
            (findCachedView(R.id.closed_wrong_4_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closedWrong4/22"
            (findCachedView(R.id.open_5_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.open)}: $open5/5"
            (findCachedView(R.id.situation_5_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.situation_case)}: $situation5/3 ${context?.resources?.getString(
                    R.string.score)}"
            (findCachedView(R.id.closed_correct_5_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closedCorrect5/22"
            (findCachedView(R.id.closed_wrong_5_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closedWrong5/22"
            (findCachedView(R.id.open_6_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.open)}: $open6/5"
            (findCachedView(R.id.situation_6_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.situation_case)}: $situation6/3 ${context?.resources?.getString(
                    R.string.score)}"
            (findCachedView(R.id.closed_correct_6_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closedCorrect6/22"
            (findCachedView(R.id.closed_wrong_6_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.closed)}: $closedWrong6/22"
            (findCachedView(R.id.result_main_2_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.exam2_results)}\n\n" +
                    "$resultMain2 ${context?.resources?.getString(R.string.score)}"
        } else {
            (findCachedView(R.id.exam_1_view) as TextView).text =
                context?.resources?.getString(R.string.first_stage)
            (findCachedView(R.id.exam_2_view) as TextView).text =
                context?.resources?.getString(R.string.second_stage)

            // Group 6 has no written or closed rows in the second part of the first exam, so those
            // rows are hidden and open_2_view shows a single open count out of 10. The !! here,
            // like the non-null casts just above, requires the layout to contain these views.
            findCachedView(R.id.open_written_2_view)!!.visibility = View.GONE
            findCachedView(R.id.closed_2_view)!!.visibility = View.GONE
            (findCachedView(R.id.open_2_view) as TextView?)?.text =
                "${context!!.resources.getString(R.string.open)}: $open2/10"
            (findCachedView(R.id.result_main_1_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.exam1_9_results)}\n\n" +
                    "$resultMain1 ${context?.resources?.getString(R.string.score)}"
            // In group 6, only the correct-answer rows of subjects 4 to 6 stay visible; the open,
            // situation and wrong-answer rows and their titles are hidden.
            findCachedView(R.id.open_4_view)?.visibility = View.GONE
            findCachedView(R.id.situation_4_view)?.visibility = View.GONE
            findCachedView(R.id.closed_wrong_4_view)?.visibility = View.GONE
            findCachedView(R.id.wrong_answers_title_4)?.visibility = View.GONE
            findCachedView(R.id.open_5_view)?.visibility = View.GONE
            findCachedView(R.id.situation_5_view)?.visibility = View.GONE
            findCachedView(R.id.closed_wrong_5_view)?.visibility = View.GONE
            findCachedView(R.id.wrong_answers_title_5)?.visibility = View.GONE
            findCachedView(R.id.open_6_view)?.visibility = View.GONE
            findCachedView(R.id.situation_6_view)?.visibility = View.GONE
            findCachedView(R.id.closed_wrong_6_view)?.visibility = View.GONE
            findCachedView(R.id.wrong_answers_title_6)?.visibility = View.GONE
            (findCachedView(R.id.result_main_2_view) as TextView?)
                ?.text = "${context!!.resources.getString(R.string.exam2_9_results)}\n\n" +
                    "$resultMain2 ${context?.resources?.getString(R.string.score)}"
        }

        // Maxima for the rows that both layouts share. For example, in group 6 an open1 of "7"
        // gives "<open label>: 7/10", and outside group 6 the same value gives "7/4".
        val open1Total: Int
        val closed1Total: Int
        val open3Total: Int
        val closed3Total: Int
        val closedCorrectTotal: Int
        // closedCorrectTotal also overrides the /22 that the first branch set on
        // closed_correct_5_view and closed_correct_6_view. Outside group 6 both values are 22, so
        // the text doesn't change.
        if (groupNumber != 6) {
            open1Total = 4
            closed1Total = 26
            open3Total = 4
            closed3Total = 26
            closedCorrectTotal = 22
        } else {
            open1Total = 10
            closed1Total = 10
            open3Total = 6
            closed3Total = 9
            closedCorrectTotal = 30
        }

        (findCachedView(R.id.open_1_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.open)}: $open1/$open1Total"
        (findCachedView(R.id.closed_1_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.closed)}: $closed1/$closed1Total"
        (findCachedView(R.id.result1_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result1"
        (findCachedView(R.id.result2_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result2"
        (findCachedView(R.id.open_3_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.open)}: $open3/$open3Total"
        (findCachedView(R.id.closed_3_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.closed)}: $closed3/$closed3Total"
        (findCachedView(R.id.result3_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result3"
        (findCachedView(R.id.closed_correct_4_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.closed)}: $closedCorrect4/$closedCorrectTotal"
        (findCachedView(R.id.closed_correct_5_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.closed)}: $closedCorrect5/$closedCorrectTotal"
        (findCachedView(R.id.closed_correct_6_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.closed)}: $closedCorrect6/$closedCorrectTotal"
        (findCachedView(R.id.result4_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result4"
        (findCachedView(R.id.result5_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result5"
        (findCachedView(R.id.result6_view) as TextView?)?.text =
            "${context!!.resources.getString(R.string.sum_point)}: $result6"

        // Builds the overall result line. Group 5 shows only the first exam total and group 6 only
        // the second. Every other group shows the sum written out: resultMain1 "300", resultMain2
        // "250" and mainResult "550" give "300 + 250 = 550" followed by the score label. The sum
        // isn't computed here; mainResult is shown as stored.
        val resultMainView: TextView? = findCachedView(R.id.result_main) as TextView?
        resultMainView?.let {
            val str = StringBuilder()
            str.append(context!!.resources.getString(R.string.main_result))
            when (groupNumber) {
                5 -> {
                    str.append("\n")
                    str.append(resultMain1)
                    str.append(" ")
                }
                6 -> {
                    str.append("\n")
                    str.append(resultMain2)
                    str.append(" ")
                }
                else -> {
                    str.append("\n")
                    str.append(resultMain1)
                    str.append(" + ")
                    str.append(resultMain2)
                    str.append(" = ")
                    str.append(mainResult)
                    str.append(" ")
                }
            }
            str.append(context!!.resources.getString(R.string.score))
            it.text = str.toString()
        }
    }

    /**
     * Sets the subject titles for groups 1 to 4 and hides whole sections for groups 5 and 6. Any
     * other group number, such as the initial 0, leaves the layout as inflated. Group 5 hides the
     * second exam and left-aligns the first exam's subject titles; group 6 hides the first exam
     * block and both exam totals and relabels subjects 4 to 6.
     */
    private fun bindSubjectViews() {
        when (groupNumber) {
            1 -> {
                (findCachedView(R.id.subject4_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.physics)
                (findCachedView(R.id.subject5_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.chemistry)
                (findCachedView(R.id.subject6_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.math)
            }
            2 -> {
                (findCachedView(R.id.subject4_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.geography)
                (findCachedView(R.id.subject5_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.history)
                (findCachedView(R.id.subject6_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.math)
            }
            3 -> {
                (findCachedView(R.id.subject4_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.history)
                (findCachedView(R.id.subject5_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.literature)
                (findCachedView(R.id.subject6_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.az_rus_lang)
            }
            4 -> {
                (findCachedView(R.id.subject4_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.chemistry)
                (findCachedView(R.id.subject5_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.physics)
                (findCachedView(R.id.subject6_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.biology)
            }
            5 -> {
                findCachedView(R.id.exam_2_view)?.visibility = View.GONE
                findCachedView(R.id.exam_2_layout)?.visibility = View.GONE
                findCachedView(R.id.result_main_1_view)?.visibility = View.GONE

                (findCachedView(R.id.subj1) as TextView?)
                    ?.gravity = Gravity.LEFT
                (findCachedView(R.id.subj2) as TextView?)
                    ?.gravity = Gravity.LEFT
                (findCachedView(R.id.subj3) as TextView?)
                    ?.gravity = Gravity.LEFT
            }
            6 -> {
                findCachedView(R.id.exam_1_view)?.visibility = View.GONE
                findCachedView(R.id.result_main_1_view)?.visibility = View.GONE
                findCachedView(R.id.result_main_2_view)?.visibility = View.GONE
                findCachedView(R.id.exam_1_layout)?.visibility = View.GONE

                (findCachedView(R.id.subject4_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.az_rus_lang)
                (findCachedView(R.id.subject5_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.math)
                (findCachedView(R.id.subject6_view) as TextView?)
                    ?.text = context?.resources?.getString(R.string.foreign_lang)
            }
        }
    }

    /**
     * Cached views belong to one view hierarchy. Without clearing, findCachedView would return
     * views of the old layout after the fragment's view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Recolors the host's toolbar and status bar every time the fragment resumes. The cast
     * requires MainActivity as the host and throws ClassCastException otherwise.
     */
    override fun onResume() {
        super.onResume()
        (context as MainActivity).setToolbarColors(
            R.color.colorPrimary, R.color.white, true, 8, 8, 0)
        (context as MainActivity).setStatusBarColor(R.color.white)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    /**
     * Queries dataUri with a fixed projection and no selection or sort order; dataUri!! relies on
     * setupContent setting it before initLoader. The id column is projected but never read.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            context!!, dataUri!!, arrayOf(DataColumns.idColumn, DataColumns.nameColumn,
                DataColumns.scoreColumn, DataColumns.dateColumn, DataColumns.groupNumberColumn,
                DataColumns.open1Column, DataColumns.closed1Column, DataColumns.result1Column,
                DataColumns.open2Column, DataColumns.openWritten2Column,
                DataColumns.closed2Column, DataColumns.result2Column, DataColumns.open3Column,
                DataColumns.closed3Column, DataColumns.result3Column,
                DataColumns.resultMain1Column, DataColumns.open4Column,
                DataColumns.closedCorrect4Column, DataColumns.closedWrong4Column,
                DataColumns.situation4Column, DataColumns.result4Column, DataColumns.open5Column,
                DataColumns.closedCorrect5Column, DataColumns.closedWrong5Column,
                DataColumns.situation5Column, DataColumns.result5Column, DataColumns.open6Column,
                DataColumns.closedCorrect6Column, DataColumns.closedWrong6Column,
                DataColumns.situation6Column, DataColumns.result6Column,
                DataColumns.resultMain2Column), null, null, null)
    }

    /**
     * Nothing needs releasing, since the fragment copies the row into fields and keeps no
     * reference to the cursor.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /**
     * Only the first row is used, and a null or empty cursor leaves the fields and views as they
     * are. The order is required: indexes first, then values, then views.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        cursor?.let {
            if (it.count >= 1 && it.moveToFirst()) {
                bindColumnIndexes(it)
                readCursorValues(it)
                bindResultViews()
            }
        }
    }

    /**
     * setupContent runs here rather than in onCreateView because findCachedView needs the
     * fragment's view, which is only available once onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    // Looks views up once and keeps them until the fragment's view is destroyed.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![id]
        // A missing entry and a cached null look the same, so an id that isn't in the layout is
        // searched again on every call.
        if (foundView == null) {
            // Before the view exists, or after it is destroyed, nothing is looked up or cached.
            val root = view ?: return null
            foundView = root.findViewById(id)
            viewCache!![id] = foundView
        }
        return foundView
    }

    /**
     * Empties the map but keeps it, so the next lookups refill it from the new view hierarchy.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
