package com.zalvenia.tqdk

import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Drives the app as a person would: MainActivity started in Robolectric, clicks and typing on the
// views of the screen in R.id.frame.

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/**
 * setup drives the activity through create, start, resume and visible; idle then lets the
 * HomeFragment commit run.
 */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.frame)

/**
 * Each !! makes a missing screen, view or id fail here, at the lookup.
 */
fun <T : View> MainActivity.view(id: Int): T = screen()!!.view!!.findViewById<T>(id)!!

fun MainActivity.click(id: Int) {
    // Listeners run inside performClick; idle lets any fragment commit they post finish before the
    // next step.
    view<View>(id).performClick()
    idle()
}

/**
 * setText runs the field's TextWatchers at once, so no idle is needed after typing.
 */
fun MainActivity.type(id: Int, text: String) = view<TextView>(id).setText(text)

fun MainActivity.text(id: Int) = view<TextView>(id).text.toString()

fun MainActivity.back() {
    onBackPressed()
    idle()
}

// Opens the calculator from the home screen: groups 1 to 5 through the group list, 6 (9th grade)
// through the middle-degrees button.
fun openCalculator(group: Int): MainActivity {
    val app = startApp()
    if (group == 6) {
        app.click(R.id.middle_degrees_btn)
    } else {
        app.click(R.id.high_degrees_btn)
        // group is used as an index minus one, so a value outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException.
        app.click(intArrayOf(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5)[group - 1])
    }
    return app
}

// Types the worked full-form example: stage one 100 + 89.7 + 38.2 = 227.9, stage two 127.2 (18
// correct and 4 wrong, 5 open, situation 3.0: 84.8 weighted 1.5) + 15.2 (closed part clamped at 0)
// + 0 = 142.4, total 370.3.
fun MainActivity.typeFullExample() {
    for ((id, value) in listOf(R.id.open_1 to "4.0", R.id.closed_1 to "26", R.id.open_written_2 to "2.5",
            R.id.open_2 to "8", R.id.closed_2 to "13", R.id.open_3 to "1.5", R.id.closed_3 to "10",
            R.id.closed_correct_4 to "18", R.id.closed_wrong_4 to "4", R.id.open_correct_4 to "5",
            R.id.situation_4 to "3.0", R.id.closed_wrong_5 to "8", R.id.open_correct_5 to "2",
            R.id.situation_5 to "1.5")) {
        // Fields are typed in list order, one setText each.
        type(id, value)
    }
}

// Types the worked short-form example: 23 + 30 + 25.7 = 78.7 out of 90, 100 + 66.7 + 0 = 166.7
// out of 300, total 245.4.
fun MainActivity.typeShortExample() {
    for ((id, value) in listOf(R.id.open_1_9 to "7", R.id.closed_1_9 to "9", R.id.open_2_9 to "10",
            R.id.open_3_9 to "5", R.id.closed_3_9 to "8", R.id.closed_correct_4_9 to "30",
            R.id.closed_correct_5_9 to "20")) {
        type(id, value)
    }
}
