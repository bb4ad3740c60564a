/*
 * Hosts the main screen: a toolbar, a sliding menu on the right that holds the settings fragment,
 * and a content area that holds the home fragment. onCreate sets the layout and toolbar, injects
 * the sliding menu, and adds both fragments only on first creation. Picking the toolbar's settings
 * item opens the menu, and a theme change recolors the background, the toolbar and that item's
 * icon. The class also declares a native method backed by a library that is loaded when the class
 * loads.
 */
package com.alronex.usketch.ui

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseActivity
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.common.theme.getDrawable
import com.alronex.usketch.ui.home.HomeFragment
import com.alronex.usketch.ui.settings.SettingsFragment
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder

class DashboardActivity : BaseActivity() {

    /**
     * Assigned in setupSlidingMenu during onCreate; being lateinit, any use before that throws.
     */
    private lateinit var nav: SlidingRootNav

    /**
     * Stays null until the options menu is inflated, so onThemeChanged skips the icon update if
     * the menu does not exist yet.
     */
    private var settingsItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupSlidingMenu(savedInstanceState)

        // After recreation the fragment manager restores both fragments itself, so they are only
        // added on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.menu_container, SettingsFragment())
                .commit()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, HomeFragment())
                .commit()
        }
    }

    private fun setupSlidingMenu(savedInstanceState: Bundle?) {

        val outValue = TypedValue()
        resources.getValue(R.dimen.menu_drag_distance, outValue, true)
        // Screen width times one minus the resource fraction, less 0.07; with a width of 1080 px
        // and a fraction of 0.3 that gives 1080 × 0.63 = 680.4, which toInt truncates to 680 px.
        val dragDistancePx = resources.displayMetrics.widthPixels.toDouble() * ((1 - outValue.float).toDouble() - 0.07)

        // Passing the saved state lets the library restore whether the menu was open, and the
        // content takes no taps while the menu is showing.
        nav = SlidingRootNavBuilder(this)
            .withMenuLayout(R.layout.view_menu_container)
            .withSavedState(savedInstanceState)
            .withMenuOpened(false)
            .withGravity(SlideGravity.RIGHT)
            .withContentClickableWhenMenuOpened(false)
            .withRootViewElevation(8)
            .withRootViewScale(0.89f)
            .withDragDistancePx(dragDistancePx.toInt())
            .inject()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.dashboard, menu)
        // Kept so that onThemeChanged can swap its icon later.
        settingsItem = menu?.findItem(R.id.settings)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.settings -> {
                nav.openMenu()
                // Returning true marks the selection as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // The background view and the toolbar both take the theme's window background color, so
        // they stay matched after a theme switch.
        findViewById<LinearLayout>(R.id.backgroundView).setBackgroundColor(theme.getColor(this, android.R.attr.windowBackground))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(theme.getColor(this, android.R.attr.windowBackground))
        settingsItem?.setIcon(theme.getDrawable(this, R.attr.homeInfo))
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    external fun stringFromJNI(): String

    companion object {

        // Loads the 'native-lib' library when the class is loaded.
        init {
            // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found.
            System.loadLibrary("native-lib")
        }
    }
}
