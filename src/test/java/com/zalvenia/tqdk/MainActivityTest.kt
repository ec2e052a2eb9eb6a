/*
 * Checks MainActivity under Robolectric: the screen it starts on, the language button that
 * switches between "az" and "ru" and keeps the choice for the next start, and the toolbar state
 * another screen sets and the up arrow undoes. The first two tests build the activity and idle the
 * main looper themselves; the third uses AppDriver's startApp and click, which idle after each
 * step.
 */
package com.zalvenia.tqdk

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.zalvenia.tqdk.ui.HomeFragment
import com.zalvenia.tqdk.ui.MyResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsHomeWithItsButtonsAndHomeToolbar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() brings the activity to resumed; idling runs the fragment transaction committed
        // in onCreate, so HomeFragment is in R.id.frame before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is HomeFragment)
        for (id in intArrayOf(R.id.results, R.id.high_degrees_btn, R.id.middle_degrees_btn)) {
            assertTrue(activity.findViewById<Button>(id).isShown)
        }
        // Home's toolbar shows the language button and the logo and hides the title.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lang).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.icon).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title).visibility)
        // The up arrow is off when the DISPLAY_HOME_AS_UP bit of displayOptions is zero.
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }

    @Test
    fun langSwitchesBetweenAzerbaijaniAndRussianAndIsAppliedAtTheNextStart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = controller.get().getSharedPreferences("LangPreference", Context.MODE_PRIVATE)
        // The first start already stores the default "az" under "Language", and the home labels
        // are in Azerbaijani.
        assertEquals("az", prefs.getString("Language", null))
        assertEquals("Nəticələrim", controller.get().findViewById<Button>(R.id.results).text.toString())

        // The click stores "ru" and recreates the activity; after idling, the activity is read
        // through the controller again.
        controller.get().findViewById<Button>(R.id.lang).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ru", prefs.getString("Language", null))
        assertEquals("Мои результаты", controller.get().findViewById<Button>(R.id.results).text.toString())

        // A new activity reads the saved "ru" in attachBaseContext, so its labels are Russian
        // before any click.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Мои результаты", next.findViewById<Button>(R.id.results).text.toString())
        next.findViewById<Button>(R.id.lang).performClick()
        assertEquals("az", prefs.getString("Language", null))
    }

    @Test
    fun otherScreensShowTitleAndUpArrowWhichGoesBack() {
        val activity = startApp()
        activity.click(R.id.results)
        assertTrue(activity.screen() is MyResultsFragment)
        val toolbar = activity.findViewById<Toolbar>(R.id.app_bar)
        // The results screen sets a primary-colour toolbar, white title text and a white status
        // bar; the visibilities are checked in setToolbarColors' order: language button, logo,
        // title.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), (toolbar.background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(activity, R.color.white), activity.findViewById<TextView>(R.id.title).currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.white), activity.window.statusBarColor)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.lang, R.id.icon, R.id.title).map { activity.findViewById<View>(it).visibility })

        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        // The up arrow is the toolbar's only ImageButton child; its click reaches
        // onSupportNavigateUp, which calls onBackPressed, and idling lets the back stack pop.
        idle()
        assertTrue(activity.screen() is HomeFragment)
        // Back on home, the toolbar is white again and the up arrow is off, so home restores its
        // own toolbar state.
        assertEquals(ContextCompat.getColor(activity, R.color.white), (toolbar.background as ColorDrawable).color)
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }
}
