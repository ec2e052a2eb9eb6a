/*
 * Turns an exam scorer's typed answer counts into block scores and a combined total, shows them,
 * and can save them or pass them on to a details screen. The group number read from the fragment
 * arguments picks the layout (updateSubjectLabels) and the scoring path: group 6 uses
 * calculateShortForm, every other value uses calculateFullForm. Both paths write the same set of
 * private number fields, which saveResult and the details branch of onClick read later, so saved
 * or forwarded values are always those of the last calculation (zeros before any). initViews must
 * run first, from onCreateView, because it finds every view, fixes the group and fits the input
 * limits that keep the score formulas within their maxima.
 */
package com.zalvenia.tqdk.ui

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.zalvenia.tqdk.MainActivity
import com.zalvenia.tqdk.R
import com.zalvenia.tqdk.data.DataContract
import com.zalvenia.tqdk.input.KeyboardUtils
import com.zalvenia.tqdk.input.RangeFilterHelper.INSTANCE as RangeFilterHelper
import com.zalvenia.tqdk.input.DoubleRangeFilter
import com.zalvenia.tqdk.input.RangeInputFilter
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Serves as both the screen and the click listener for its three buttons, so onClick tells them
 * apart by reference equality with the stored button fields.
 */
@Suppress("SpellCheckingInspection")
class CalculatorFragment : Fragment(), View.OnClickListener {
    /**
     * Read once from the arguments in initViews and not changed afterwards, so one fragment
     * instance scores one group; Bundle.getInt gives 0 when the key is absent, and 0 then takes
     * the full-form path.
     */
    private var groupNumber: Int? = 0
    private var text1View: TextView? = null
    private var text2View: TextView? = null
    private var text3View: TextView? = null
    private var text4View: TextView? = null

    // group 6
    private var layout9: LinearLayout? = null
    private var layout11: LinearLayout? = null
    private var note1View: TextView? = null
    private var note2View: TextView? = null
    private var title1View: TextView? = null
    private var title2View: TextView? = null
    private var exam19Layout: LinearLayout? = null
    private var exam111Layout: LinearLayout? = null
    private var upperLayout: LinearLayout? = null
    // group 5
    private var exam2Layout: LinearLayout? = null

    private var result1View: TextView? = null
    private var result2View: TextView? = null
    private var mainResultTextView: TextView? = null
    private var resultMainView: TextView? = null
    /**
     * Left public and non-private, unlike the other view fields, so code outside this class can
     * reach it.
     */
    var scrollView: ScrollView? = null
    private var resultLayout: RelativeLayout? = null
    private var calculateButton: Button? = null
    private var detailsButton: Button? = null
    private var saveButton: Button? = null
    // the first block views for group 6
    private var open1Input9: EditText? = null
    private var closed1Input9: EditText? = null
    private var result1View9: TextView? = null
    private var open2Input9: EditText? = null
    private var open3Input9: EditText? = null
    private var closed3Input9: EditText? = null
    private var result2View9: TextView? = null
    private var closedCorrect4Input9: EditText? = null
    private var closedCorrect5Input9: EditText? = null
    private var closedCorrect6Input9: EditText? = null
    // the first block views for group 1-5
    private var open1Input: EditText? = null
    private var closed1Input: EditText? = null
    private var openWritten2Input: EditText? = null
    private var open2Input: EditText? = null
    private var closed2Input: EditText? = null
    private var open3Input: EditText? = null
    private var closed3Input: EditText? = null
    // subject headers
    private var subject4View: TextView? = null
    private var subject5View: TextView? = null
    private var subject6View: TextView? = null
    // subject info fields
    private var closedCorrect4Input: EditText? = null
    private var openCorrect4Input: EditText? = null
    private var closedWrong4Input: EditText? = null
    private var situation4Input: EditText? = null

    private var closedCorrect5Input: EditText? = null
    private var openCorrect5Input: EditText? = null
    private var closedWrong5Input: EditText? = null
    private var situation5Input: EditText? = null

    private var closedCorrect6Input: EditText? = null
    private var openCorrect6Input: EditText? = null
    private var closedWrong6Input: EditText? = null
    private var situation6Input: EditText? = null
    //all lets to count variables
    private var open1 = 0.0
    /**
     * The fields from here down hold the parsed inputs and computed scores of the last
     * calculation; calculateShortForm sets only part of them, so for group 6 fields such as
     * closed2, openWritten2, open4 and the wrong-answer counts keep their initial zero.
     */
    private var closed1 = 0
    private var openWritten2 = 0.0
    private var open2 = 0
    private var closed2 = 0
    private var open3 = 0.0
    private var closed3 = 0
    private var result1 = 0.0
    private var result2 = 0.0
    private var result3 = 0.0
    /**
     * Sum of the first-block results; resultMain2 is the second-block sum, and the shown, saved
     * and forwarded total is roundToHundredth of the two added together.
     */
    private var resultMain1 = 0.0
    private var resultMain2 = 0.0
    private var situationPoints4 = 0.0
    private var wrongClosed4 = 0
    private var situationPoints4Part = 0.0
    private var result4 = 0.0
    private var situationPoints5 = 0.0
    private var result5 = 0.0
    private var open6 = 0
    private var situationPoints6 = 0.0
    private var correctClosed6 = 0
    private var result6 = 0.0
    private var situationPoints6Part = 0.0
    private var correctClosed5 = 0
    private var closedPoints5 = 0.0
    private var closedPoints6 = 0.0
    private var wrongClosed6 = 0
    private var open5 = 0
    private var wrongClosed5 = 0
    /**
     * Counts calculate and details clicks together; an interstitial is shown only when the count
     * is a multiple of 5 and an ad is loaded, so at most on clicks 1, 6, 11 and so on.
     */
    private var adCounter = 0
    private var situationPoints5Part = 0.0
    private var closedPoints4 = 0.0
    private var open4 = 0
    private var correctClosed4 = 0

    /**
     * Set in initViews before any click can arrive; onClick reads isLoaded on it, so it must not
     * be touched before onCreateView has run.
     */
    lateinit var mInterstitialAd: InterstitialAd

    /**
     * Finds all views and fixes the group, then calls updateSubjectLabels and the three field
     * initialisers; the order matters, because the label method reads view fields that would still
     * be null, and its null-safe calls would then change nothing.
     */
    private fun initViews(view: View) {
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = "YOUR_AD_UNIT_ID"
        mInterstitialAd.adListener = AdRequestListener(this@CalculatorFragment)
        // The ad starts loading here, so it may not be ready by the first click; in that case the
        // multiple-of-5 check skips it until the next multiple.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Requires arguments to be set before the view is built; a missing bundle throws here.
        val bundle = arguments!!
        groupNumber = bundle.getInt("groupNumber")
        scrollView = view.findViewById(R.id.scroll)
        resultLayout = view.findViewById(R.id.new_layout)

        exam2Layout = view.findViewById(R.id.exam2_layout)

        calculateButton = view.findViewById(R.id.calculate)
        // The same listener object (this) is attached to each button.
        calculateButton?.setOnClickListener(this)
        detailsButton = view.findViewById(R.id.details)
        detailsButton?.setOnClickListener(this)
        title1View = view.findViewById(R.id.title1)
        title2View = view.findViewById(R.id.title2)
        note1View = view.findViewById(R.id.note1)
        note2View = view.findViewById(R.id.note2)
        text1View = view.findViewById(R.id.text1)
        text2View = view.findViewById(R.id.text2)
        text3View = view.findViewById(R.id.text3)
        text4View = view.findViewById(R.id.text4)
        saveButton = view.findViewById(R.id.save)
        saveButton?.setOnClickListener(this)

        upperLayout = view.findViewById(R.id.upperLayout)
        layout11 = view.findViewById(R.id.layout_view_11)
        layout9 = view.findViewById(R.id.layout_view_9)
        exam19Layout = view.findViewById(R.id.exam_1_layout_9)
        exam111Layout = view.findViewById(R.id.exam_1_layout_11)
        // These subject headers, the titles, notes and layouts above must all be found before
        // updateSubjectLabels runs below.
        subject4View = view.findViewById(R.id.subject4_view)
        subject5View = view.findViewById(R.id.subject5_view)
        subject6View = view.findViewById(R.id.subject6_view)

        // setting correct subject names
        updateSubjectLabels()
        // initiating fields objects
        initGroup9Fields(view)
        initOpenFields(view)
        initCorrectWrongFields(view)
        //initiating result fields objects
        resultMainView = view.findViewById(R.id.result_main)
        mainResultTextView = view.findViewById(R.id.main_result_text)
        // Kept hidden until the first calculation, when onClick makes it visible.
        mainResultTextView?.visibility = View.GONE
    }

    /**
     * Sets limits for the full-form first block; the maxima are chosen so each block formula in
     * calculateFullForm peaks at 100, e.g. open 4.0 and closed 26 give (8 + 26) × 50 / 17 = 100.
     */
    private fun initOpenFields(view: View) {
        open1Input = view.findViewById(R.id.open_1)
        setDecimalRange(open1Input, ZERO_FLOAT_POINT, FOUR_FLOAT_POINT)
        open2Input = view.findViewById(R.id.open_2)
        setIntegerRange(open2Input, "0", "8")
        open3Input = view.findViewById(R.id.open_3)
        setDecimalRange(open3Input, ZERO_FLOAT_POINT, FOUR_FLOAT_POINT)
        openWritten2Input = view.findViewById(R.id.open_written_2)
        setDecimalRange(openWritten2Input, ZERO_FLOAT_POINT, FOUR_FLOAT_POINT)
        closed1Input = view.findViewById(R.id.closed_1)
        // CLOSED_MAX_INTEGER (26) is shared by the first and third closed fields, which use the
        // same 50 / 17 scale.
        setIntegerRange(closed1Input, ZERO_INTEGER, CLOSED_MAX_INTEGER)
        closed2Input = view.findViewById(R.id.closed_2)
        // 13 here with open 8 and written 4.0 gives (8 + 8 + 13) × 100 / 29 = 100.
        setIntegerRange(closed2Input, ZERO_INTEGER, "13")
        closed3Input = view.findViewById(R.id.closed_3)
        setIntegerRange(closed3Input, ZERO_INTEGER, CLOSED_MAX_INTEGER)
        result1View = view.findViewById(R.id.result_1)
    }

    /**
     * Sets limits for the group 6 fields; with these maxima calculateShortForm reaches exactly the
     * shown 90 and 300, e.g. open 10 and closed 10 give 2 × 10 + 10 = 30 per first-block part.
     */
    private fun initGroup9Fields(view: View) {
        open1Input9 = view.findViewById(R.id.open_1_9)
        setIntegerRange(open1Input9, ZERO_INTEGER, "10")
        closed1Input9 = view.findViewById(R.id.closed_1_9)
        setIntegerRange(closed1Input9, ZERO_INTEGER, "10")
        open2Input9 = view.findViewById(R.id.open_2_9)
        setIntegerRange(open2Input9, ZERO_INTEGER, "10")
        open3Input9 = view.findViewById(R.id.open_3_9)
        // Open 6 and closed 9 give (12 + 9) × 10 / 7 = 30, matching the other two first-block
        // parts.
        setIntegerRange(open3Input9, ZERO_INTEGER, "6")
        closed3Input9 = view.findViewById(R.id.closed_3_9)
        setIntegerRange(closed3Input9, ZERO_INTEGER, "9")
        result1View9 = view.findViewById(R.id.result_1_9)
        result2View9 = view.findViewById(R.id.result_2_9)
        closedCorrect4Input9 = view.findViewById(R.id.closed_correct_4_9)
        // 30 correct answers give 30 × 10 / 3 = 100 per subject, so three subjects reach the shown
        // 300.
        setIntegerRange(closedCorrect4Input9, ZERO_INTEGER, "30")
        closedCorrect5Input9 = view.findViewById(R.id.closed_correct_5_9)
        setIntegerRange(closedCorrect5Input9, ZERO_INTEGER, "30")
        closedCorrect6Input9 = view.findViewById(R.id.closed_correct_6_9)
        setIntegerRange(closedCorrect6Input9, ZERO_INTEGER, "30")
    }

    /**
     * Sets up the correct, wrong, open and situation fields for the three second-block subjects of
     * groups 1 to 5.
     */
    private fun initCorrectWrongFields(view: View) {
        closedCorrect4Input = view.findViewById(R.id.closed_correct_4)
        closedCorrect5Input = view.findViewById(R.id.closed_correct_5)
        closedCorrect6Input = view.findViewById(R.id.closed_correct_6)

        closedWrong4Input = view.findViewById(R.id.closed_wrong_4)
        closedWrong5Input = view.findViewById(R.id.closed_wrong_5)
        closedWrong6Input = view.findViewById(R.id.closed_wrong_6)

        // Each correct field is registered with its wrong partner and each wrong field with its
        // correct partner, so the pair is wired in both directions with the same 0 to 22 bounds.
        RangeFilterHelper.applyRangeFilter(closedCorrect4Input, closedWrong4Input, ZERO_INTEGER, "22")
        RangeFilterHelper.applyRangeFilter(closedWrong4Input, closedCorrect4Input, ZERO_INTEGER, "22")

        RangeFilterHelper.applyRangeFilter(closedCorrect5Input, closedWrong5Input, ZERO_INTEGER, "22")
        RangeFilterHelper.applyRangeFilter(closedWrong5Input, closedCorrect5Input, ZERO_INTEGER, "22")

        RangeFilterHelper.applyRangeFilter(closedCorrect6Input, closedWrong6Input, ZERO_INTEGER, "22")
        RangeFilterHelper.applyRangeFilter(closedWrong6Input, closedCorrect6Input, ZERO_INTEGER, "22")

        // With 22 correct, 5 open and situation 3.0, the formulas give 22 × 100 / 33 ≈ 66.67 plus
        // (5 + 6) × 100 / 33 ≈ 33.33, so a subject peaks at 100 before any 1.5 weighting.
        openCorrect4Input = view.findViewById(R.id.open_correct_4)
        setIntegerRange(openCorrect4Input, ZERO_INTEGER, "5")
        openCorrect5Input = view.findViewById(R.id.open_correct_5)
        setIntegerRange(openCorrect5Input, ZERO_INTEGER, "5")
        openCorrect6Input = view.findViewById(R.id.open_correct_6)
        setIntegerRange(openCorrect6Input, ZERO_INTEGER, "5")

        situation4Input = view.findViewById(R.id.situation_4)
        // Situation points are decimal with an upper bound of 3.0, and count double in the score
        // formula.
        setDecimalRange(situation4Input, ZERO_FLOAT_POINT, THREE_FLOAT_POINT)
        situation5Input = view.findViewById(R.id.situation_5)
        setDecimalRange(situation5Input, ZERO_FLOAT_POINT, THREE_FLOAT_POINT)
        situation6Input = view.findViewById(R.id.situation_6)
        setDecimalRange(situation6Input, ZERO_FLOAT_POINT, THREE_FLOAT_POINT)

        result2View = view.findViewById(R.id.result_2)
    }

    // initiating range limits for integer fields
    fun setIntegerRange(editText: EditText?, start: String, end: String) {
        // Set input filters
        if (editText != null) {
            // Assigning the array replaces any filters the layout set; the length limit of 2
            // characters fits every integer maximum used here, the largest being 30.
            editText.filters = arrayOf(RangeInputFilter(start, end), InputFilter.LengthFilter(2))
        }
        // Set text watchers
        if (editText != null) {
            // Each call adds a new watcher, so calling this twice on one field leaves two watchers
            // attached.
            editText.addTextChangedListener(BoundedTextWatcher(start, end, editText))
        }
    }

    // initiating range limits for numeric fields with float point
    private fun setDecimalRange(editText: EditText?, minValue: String, maxValue: String) {
        // Set input filters
        if (editText != null) {
            // The length limit of 3 characters allows forms such as 2.5 or 4.0, so only one digit
            // after the point can be typed.
            editText.filters = arrayOf(DoubleRangeFilter(minValue, maxValue), InputFilter.LengthFilter(3))
        }
        // Set text watchers
        if (editText != null) {
            // The decimal watcher receives the same bounds as the filter.
            editText.addTextChangedListener(RangeTextWatcher(minValue, maxValue, editText))
        }
    }

    // showing note dialog box
    private fun showNoteDialog() {
        // Inflated with no parent because the dialog, not a view group, hosts it.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.mylayout, null)
        // context!! throws if the fragment is not attached; the Save button only exists while it
        // is.
        val dialog = AlertDialog.Builder(context!!).create()
        dialog.setView(dialogView)
        val editText = dialogView.findViewById<EditText>(R.id.noteBox)

        val btnYes = dialogView.findViewById<TextView>(R.id.yes)
        // The OK listener receives this fragment, the note box and the dialog, and saveResult is
        // public so it can be called from outside this class.
        btnYes.setOnClickListener(EditDialogOkListener(this, editText, dialog))
        val btnNo = dialogView.findViewById<TextView>(R.id.no)
        btnNo.setOnClickListener(EditDialogCancelListener(this, dialog))
        // The dialog's own buttons are replaced by the inflated yes and no views.
        dialog.show()
    }

    // storing the current results together with the note
    fun saveResult(note: String) {
        // Builds one row from the fields of the last calculation, not from the current text boxes,
        // so values typed after the last Calculate are not saved.
        val values = ContentValues()
        values.put(DataContract.DataColumns.instance.nameColumn, note)
        // Stores the same rounded total the result view shows, e.g. 180.4 + 310.25 gives 490.65.
        values.put(DataContract.DataColumns.instance.scoreColumn, roundToHundredth(resultMain1 + resultMain2).toString())
        // The pattern gives a day, full month name and year, e.g. 05 March 2024; the month name
        // follows the device's default locale.
        val date = SimpleDateFormat("dd MMMM yyyy").format(Calendar.getInstance().time)
        values.put(DataContract.DataColumns.instance.dateColumn, date)
        // Every value, numbers included, is stored as its string form.
        values.put(DataContract.DataColumns.instance.groupNumberColumn, groupNumber.toString())
        values.put(DataContract.DataColumns.instance.open1Column, open1.toString())
        values.put(DataContract.DataColumns.instance.closed1Column, closed1.toString())
        values.put(DataContract.DataColumns.instance.result1Column, result1.toString())
        values.put(DataContract.DataColumns.instance.open2Column, open2.toString())
        values.put(DataContract.DataColumns.instance.openWritten2Column, openWritten2.toString())
        values.put(DataContract.DataColumns.instance.closed2Column, closed2.toString())
        values.put(DataContract.DataColumns.instance.result2Column, result2.toString())
        values.put(DataContract.DataColumns.instance.open3Column, open3.toString())
        values.put(DataContract.DataColumns.instance.closed3Column, closed3.toString())
        values.put(DataContract.DataColumns.instance.result3Column, result3.toString())
        values.put(DataContract.DataColumns.instance.resultMain1Column, resultMain1.toString())
        values.put(DataContract.DataColumns.instance.open4Column, open4.toString())
        values.put(DataContract.DataColumns.instance.closedCorrect4Column, correctClosed4.toString())
        values.put(DataContract.DataColumns.instance.closedWrong4Column, wrongClosed4.toString())
        values.put(DataContract.DataColumns.instance.situation4Column, situationPoints4.toString())
        values.put(DataContract.DataColumns.instance.result4Column, result4.toString())
        values.put(DataContract.DataColumns.instance.open5Column, open5.toString())
        values.put(DataContract.DataColumns.instance.closedCorrect5Column, correctClosed5.toString())
        values.put(DataContract.DataColumns.instance.closedWrong5Column, wrongClosed5.toString())
        values.put(DataContract.DataColumns.instance.situation5Column, situationPoints5.toString())
        values.put(DataContract.DataColumns.instance.result5Column, result5.toString())
        values.put(DataContract.DataColumns.instance.open6Column, open6.toString())
        values.put(DataContract.DataColumns.instance.closedCorrect6Column, correctClosed6.toString())
        values.put(DataContract.DataColumns.instance.closedWrong6Column, wrongClosed6.toString())
        values.put(DataContract.DataColumns.instance.situation6Column, situationPoints6.toString())
        values.put(DataContract.DataColumns.instance.result6Column, result6.toString())
        values.put(DataContract.DataColumns.instance.resultMain2Column, resultMain2.toString())
        // A null resolver, a missing context or a failed insert all give a null uri and lead to
        // the error toast.
        val uri: Uri? = context?.contentResolver?.insert(DataContract.DataColumns.instance.contentUri, values)
        if (uri == null) {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, context?.resources?.getString(R.string.saved), Toast.LENGTH_SHORT).show()
        }
    }

    // calculating points for group 6 (short form)
    private fun calculateShortForm() {
        // first block calculation
        open1 = parseDoubleField(open1Input9)
        closed1 = parseIntField(closed1Input9)
        // open1 is read as a double though its field accepts integers only, so result1 is a
        // double; 7 open and 4 closed give 7 × 2 + 4 = 18.0.
        result1 = open1 * 2 + closed1
        open2 = parseIntField(open2Input9)
        // Each open answer in the second part is worth 3, e.g. 9 answers give 27.0.
        result2 = (open2 * 3).toDouble()
        open3 = parseDoubleField(open3Input9)
        closed3 = parseIntField(closed3Input9)
        // Rescales the third part to 30, e.g. open 5 and closed 7 give (10 + 7) × 10 / 7 ≈ 24.286,
        // rounded to 24.3.
        result3 = roundToTenth((2.0 * open3 + closed3) * 10 / 7)
        //center result calculation
        resultMain1 = roundToTenth(result1 + result2 + result3)
        result1View9?.text = "$resultMain1 / 90"
        // second block calculation
        correctClosed4 = parseIntField(closedCorrect4Input9)
        // Ten points per three correct answers, e.g. 17 correct give 170 / 3 ≈ 56.67 and, after
        // rounding below, 56.7.
        closedPoints4 = (correctClosed4 * 10).toDouble() / 3
        closedPoints4 = if (closedPoints4 < 0) 0.0 else closedPoints4
        result4 = roundToTenth(closedPoints4)
        correctClosed5 = parseIntField(closedCorrect5Input9)
        closedPoints5 = (correctClosed5 * 10).toDouble() / 3
        closedPoints5 = if (closedPoints5 < 0) 0.0 else closedPoints5
        result5 = roundToTenth(closedPoints5)
        correctClosed6 = parseIntField(closedCorrect6Input9)
        closedPoints6 = (correctClosed6 * 10).toDouble() / 3
        closedPoints6 = if (closedPoints6 < 0) 0.0 else closedPoints6
        result6 = roundToTenth(closedPoints6)
        //center result calculation
        resultMain2 = roundToTenth(result4 + result5 + result6)
        result2View9?.text = "$resultMain2 / 300"
    }

    // calculating points for groups from 1 to 5 (full table)
    private fun calculateFullForm() {
        // first block calculation
        open1 = parseDoubleField(open1Input)
        closed1 = parseIntField(closed1Input)
        // First block scaled to 100, e.g. open 3.5 and closed 20 give (7 + 20) × 50 / 17 ≈ 79.41,
        // rounded to 79.4.
        result1 = roundToTenth((open1 * 2 + closed1) * 50 / 17)
        open2 = parseIntField(open2Input)
        closed2 = parseIntField(closed2Input)
        openWritten2 = parseDoubleField(openWritten2Input)
        // Written open answers count double, e.g. written 2.5, open 6 and closed 10 give 21 × 100
        // / 29 ≈ 72.41, rounded to 72.4.
        result2 = roundToTenth((openWritten2 * 2 + open2 + closed2) * 100 / 29)
        open3 = parseDoubleField(open3Input)
        closed3 = parseIntField(closed3Input)
        result3 = roundToTenth((open3 * 2 + closed3) * 50 / 17)
        //center result calculation
        resultMain1 = roundToHundredth(result1 + result2 + result3)
        result1View?.text = "$resultMain1 / 300"
        // second block calculation
        correctClosed4 = parseIntField(closedCorrect4Input)
        open4 = parseIntField(openCorrect4Input)
        wrongClosed4= parseIntField(closedWrong4Input)
        situationPoints4 = parseDoubleField(situation4Input)

        // Each wrong closed answer takes off a quarter, e.g. 20 correct and 2 wrong give 19.5 ×
        // 100 / 33 ≈ 59.09; a negative result is lifted to 0.
        closedPoints4 = (correctClosed4 - wrongClosed4 * 0.25) * 100 / 33
        closedPoints4 = if (closedPoints4 < 0) 0.0 else closedPoints4
        // Open answers and doubled situation points share the same scale, e.g. open 4 and
        // situation 2.5 give 9 × 100 / 33 ≈ 27.27.
        situationPoints4Part = (open4 + situationPoints4 * 2) * 100 / 33
        situationPoints4Part = if (situationPoints4Part < 0) 0.0 else situationPoints4Part
        result4 = closedPoints4 + situationPoints4Part
        // Rounded to a tenth before the 1.5 weight, so 59.09 + 27.27 = 86.36 becomes 86.4 and then
        // 129.6; weighting first would give 129.55.
        result4 = roundToTenth(result4)
        result4 *= 1.5
        // The second rounding removes floating-point tails from the multiplication, e.g.
        // 129.60000000000002 becomes 129.6.
        result4 = roundToHundredth(result4)

        correctClosed5 = parseIntField(closedCorrect5Input)
        open5 = parseIntField(openCorrect5Input)
        wrongClosed5= parseIntField(closedWrong5Input)
        situationPoints5 = parseDoubleField(situation5Input)

        closedPoints5 = (correctClosed5 - wrongClosed5 * 0.25) * 100 / 33
        closedPoints5 = if (closedPoints5 < 0) 0.0 else closedPoints5
        situationPoints5Part = (open5 + situationPoints5 * 2) * 100 / 33
        situationPoints5Part = if (situationPoints5Part < 0) 0.0 else situationPoints5Part
        result5 = closedPoints5 + situationPoints5Part
        // Subject 5 gets no 1.5 weight, so it peaks at 100 while subjects 4 and 6 peak at 150.
        result5 = roundToTenth(result5)

        correctClosed6 = parseIntField(closedCorrect6Input)
        open6 = parseIntField(openCorrect6Input)
        wrongClosed6= parseIntField(closedWrong6Input)
        situationPoints6 = parseDoubleField(situation6Input)

        closedPoints6 = (correctClosed6 - wrongClosed6 * 0.25) * 100 / 33
        closedPoints6 = if (closedPoints6 < 0) 0.0 else closedPoints6
        situationPoints6Part = (open6 + situationPoints6 * 2) * 100 / 33
        situationPoints6Part = if (situationPoints6Part < 0) 0.0 else situationPoints6Part
        result6 = closedPoints6 + situationPoints6Part
        result6 = roundToTenth(result6)
        // Weighted like subject 4, so the three subjects together reach at most 150 + 100 + 150 =
        // 400, the figure shown below.
        result6 *= 1.5
        result6 = roundToHundredth(result6)
        //center result calculation
        resultMain2 = roundToHundredth(result4 + result5 + result6)
        result2View?.text = "$resultMain2 / 400"
    }

    // sets the subject names and the visible blocks for the selected group
    private fun updateSubjectLabels() {
        // Groups 1 to 4 only rename the three subject headers; any other value except 5 and 6
        // leaves the layout's own labels.
        if (groupNumber == 1) {
            subject4View?.text = context?.resources?.getString(R.string.physics)
            subject5View?.text = context?.resources?.getString(R.string.chemistry)
            subject6View?.text = context?.resources?.getString(R.string.math)
        } else if (groupNumber == 2) {
            subject4View?.text = context?.resources?.getString(R.string.geography)
            subject5View?.text = context?.resources?.getString(R.string.history)
            subject6View?.text = context?.resources?.getString(R.string.math)
        } else if (groupNumber == 3) {
            subject4View?.text = context?.resources?.getString(R.string.history)
            subject5View?.text = context?.resources?.getString(R.string.literature)
            subject6View?.text = context?.resources?.getString(R.string.az_rus_lang)
        } else if (groupNumber == 4) {
            subject4View?.text = context?.resources?.getString(R.string.chemistry)
            subject5View?.text = context?.resources?.getString(R.string.physics)
            subject6View?.text = context?.resources?.getString(R.string.biology)
        } else if (groupNumber == 5) {
            // Group 5 keeps the layout's default subject names and only hides this block.
            exam2Layout?.visibility = View.GONE
        } else if (groupNumber == 6) {
            // Group 6 hides the full-form rows and notes and shows layout9, whose fields
            // initGroup9Fields set up, and retitles both rounds.
            exam111Layout?.visibility = View.GONE
            exam19Layout?.visibility = View.GONE
            upperLayout?.visibility = View.GONE
            title1View?.text = context?.resources?.getString(R.string.first_round)
            text1View?.text = context?.resources?.getString(R.string.open)
            text2View?.text = context?.resources?.getString(R.string.closed)
            note1View?.visibility = View.GONE
            text3View?.visibility = View.GONE
            layout11?.visibility = View.GONE
            layout9?.visibility = View.VISIBLE
            note2View?.visibility = View.GONE
            text4View?.visibility = View.GONE
            title2View?.text = context?.resources?.getString(R.string.second_stage)
        }
    }

    /**
     * An empty field counts as 0, so blank inputs never stop a calculation.
     */
    private fun parseIntField(editText: EditText?): Int {
        // A null field gives the text "null", which toInt cannot parse, so every field read here
        // must have been found in initViews.
        val raw = editText?.text.toString()
        return if (raw == "") 0 else raw.toInt()
    }

    /**
     * Same empty-means-zero rule as parseIntField, giving 0.0.
     */
    private fun parseDoubleField(editText: EditText?): Double {
        val raw = editText?.text.toString()
        return if (raw == "") 0.0 else raw.toDouble()
    }
    /**
     * Math.round rounds halves upward and returns a Long, which the division turns back into a
     * Double, e.g. 24.2857 × 10 = 242.857, then 243, then 24.3.
     */
    private fun roundToTenth(value: Double) = Math.round(value * 10.0) / 10.0
    /**
     * Same method at two decimal places, e.g. 129.60000000000002 × 100 rounds to 12960, giving
     * 129.6.
     */
    private fun roundToHundredth(value: Double) = Math.round(value * 100.0) / 100.0

    /**
     * The limits are strings because the range filters and watchers take their bounds as strings.
     */
    companion object {
        private const val CLOSED_MAX_INTEGER = "26"
        private const val FOUR_FLOAT_POINT = "4.0"
        private const val THREE_FLOAT_POINT = "3.0"
        private const val ZERO_FLOAT_POINT = "0.0"
        private const val ZERO_INTEGER = "0"
    }
    /**
     * The host must be MainActivity; the casts here throw for any other activity.
     */
    override fun onResume() {
        super.onResume()
        (context as MainActivity).setToolbarColors(R.color.colorPrimary, R.color.white, true, 8, 8, 0)
        // The keyboard is hidden each time the screen returns, including after coming back from
        // the details screen.
        KeyboardUtils.hideKeyboard(activity!!)
        (context as MainActivity).setStatusBarColor(R.color.white)
    }
    //---onCreateView and onClick
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container yet; the framework attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_calculator, container, false)
        // Runs on every view creation, so a return from the back stack finds the views again and
        // adds fresh filters and watchers to the new fields.
        initViews(view)
        return view
    }

    // ui buttons actions
    override fun onClick(view: View?) {
        //the case for the calculate button
        if (view === calculateButton) {
            // Shared ad gate with the details branch, using one counter for both buttons.
            if(mInterstitialAd.isLoaded && adCounter % 5 == 0){
                mInterstitialAd.show()
            }
            adCounter++
            if (groupNumber != 6) {
                // Every group other than 6 is scored by the full form, including 0 when the
                // arguments lacked a group.
                calculateFullForm()
            } else {
                calculateShortForm()
            }

            // Shows the combined total followed by the score word, e.g. 180.4 + 310.25 gives
            // "490.65" plus that string.
            if (resultMainView != null) {
                resultMainView!!.text = "${roundToHundredth(resultMain1 + resultMain2)} ${context?.resources?.getString(R.string.score)}"
            }
            mainResultTextView?.visibility = View.VISIBLE


            resultLayout?.visibility = View.VISIBLE
            // Posting queues the scroll behind the pending layout pass, so the result layout just
            // made visible has its size when ScrollToBottom runs.
            scrollView?.post ( ScrollToBottom(this))

        } else if (view === detailsButton) {
            // Checked before the counter increases, so a click at counter 0 or 5 can show an ad.
            if(mInterstitialAd.isLoaded && adCounter % 5 == 0){
                mInterstitialAd.show()
            }
            adCounter++
            KeyboardUtils.hideKeyboard(activity!!)

            // Forwards the values of the last calculation; if Calculate was never pressed the
            // details screen receives zeros.
            val newFragment = ExamDetailsFragment()
            val args = Bundle()
            // groupNumber is non-null after initViews, so the !! does not throw once the view
            // exists.
            args.putInt("groupNumber", groupNumber!!)
            // All values except the group are passed as strings under these keys, so a renamed key
            // must also be renamed wherever it is read.
            args.putString("open_1", open1.toString())
            args.putString("closed_1", closed1.toString())
            args.putString("result_1", result1.toString())

            args.putString("open_2", open2.toString())
            args.putString("open_written_2", openWritten2.toString())
            args.putString("closed_2", closed2.toString())
            args.putString("result_2", result2.toString())

            args.putString("open_3", open3.toString())
            args.putString("closed_3", closed3.toString())
            args.putString("result_3", result3.toString())

            args.putString("result_main_1", resultMain1.toString())

            args.putString("open4", open4.toString())
            args.putString("closed_correct_4", correctClosed4.toString())
            args.putString("closed_wrong_4", wrongClosed4.toString())
            args.putString("situation_4", situationPoints4.toString())
            args.putString("result_4", result4.toString())

            args.putString("open5", open5.toString())
            args.putString("closed_correct_5", correctClosed5.toString())
            args.putString("closed_wrong_5", wrongClosed5.toString())
            args.putString("situation_5", situationPoints5.toString())
            args.putString("result_5", result5.toString())

            args.putString("open6", open6.toString())
            args.putString("closed_correct_6", correctClosed6.toString())
            args.putString("closed_wrong_6", wrongClosed6.toString())
            args.putString("situation_6", situationPoints6.toString())
            args.putString("result_6", result6.toString())
            args.putString("result_main_2", resultMain2.toString())

            // The same rounded total as the result view and the saved row.
            args.putString("main_result", roundToHundredth(resultMain1 + resultMain2).toString())
            newFragment.arguments = args
            // The transaction is skipped when the fragment has no manager, such as after it has
            // been detached.
            val transaction = fragmentManager?.beginTransaction()
            transaction?.apply {
                setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right)
                replace(R.id.frame, newFragment)
                // The calculator is replaced inside one transaction that goes on the back stack.
                // Pressing back restores this fragment.
                addToBackStack("")
                commit()
            }
        } else if (view === saveButton) {
            // Saving goes through the note dialog; nothing is saved until its OK listener acts.
            showNoteDialog()
        }
    }
}
