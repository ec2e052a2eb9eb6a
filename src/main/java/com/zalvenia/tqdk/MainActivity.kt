package com.zalvenia.tqdk

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.zalvenia.tqdk.input.LocaleHelper
import com.zalvenia.tqdk.ui.HomeFragment

/**
 * Hosts every screen in R.id.frame under one toolbar; the fragments set the toolbar state and the
 * status bar colour through it.
 */
class MainActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        // The saved language, "az" by default, is applied before any resource is read.
        super.attachBaseContext(LocaleHelper.INSTANCE.loadSavedLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.app_bar))
        // The built-in title is hidden; screens show their title through R.id.title, set in
        // setToolbarColors.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Switches between Azerbaijani and Russian, then recreates the activity in the new language.
        findViewById<View>(R.id.lang).setOnClickListener {
            // Any saved language other than "az" switches to "az", so only the two languages
            // cycle.
            LocaleHelper.INSTANCE.applyLocale(this, if (LocaleHelper.INSTANCE.language == "az") "ru" else "az")
            // Recreating runs attachBaseContext again, which is what applies the language just
            // saved.
            recreate()
        }

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame, HomeFragment()).commit()
        }
    }

    // Visibilities go to the language button, the logo and the title, in that order.
    fun setToolbarColors(backgroundColor: Int, titleColor: Int, showBack: Boolean,
                         langVisibility: Int, iconVisibility: Int, titleVisibility: Int) {
        // The colour arguments are colour resource ids, resolved here, not ARGB values.
        findViewById<View>(R.id.app_bar).setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
        findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(this, titleColor))
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
        findViewById<View>(R.id.lang).visibility = langVisibility
        findViewById<View>(R.id.icon).visibility = iconVisibility
        findViewById<View>(R.id.title).visibility = titleVisibility
    }

    fun setStatusBarColor(color: Int) {
        // Takes a colour resource id, as setToolbarColors does.
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    /**
     * Up acts exactly like Back, popping the fragment back stack; true marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
