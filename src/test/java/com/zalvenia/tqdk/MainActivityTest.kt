package com.zalvenia.tqdk

import android.os.Looper
import android.view.View
import android.widget.Button
import com.zalvenia.tqdk.ui.HomeFragment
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
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame) is HomeFragment)
        for (id in intArrayOf(R.id.results, R.id.high_degrees_btn, R.id.middle_degrees_btn)) {
            assertTrue(activity.findViewById<Button>(id).isShown)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lang).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.icon).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title).visibility)
        assertEquals(0, activity.supportActionBar!!.displayOptions and android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP)
    }
}
