/*
 * Starts the dashboard and checks it opens on the home fragment in the dark theme, with every home
 * image resolved. The second test walks the settings menu: the version label, then the light theme
 * recolouring open screens and surviving a new activity. It then covers the credits dialog
 * closing, and the two social buttons opening web pages, or an app link once that app's package is
 * installed.
 */
package com.alronex.usketch.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.app.USketchApplication
import com.alronex.usketch.ui.home.HomeFragment
import com.alronex.usketch.ui.settings.CreditsDialog
import com.alronex.usketch.ui.settings.SettingsFragment
import io.fabric.sdk.android.Fabric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    /**
     * setup runs create, start and resume, so views and the first fragment exist on return.
     */
    private fun start() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /**
     * The cast expects a plain colour background; any other drawable type throws here.
     */
    private fun backgroundColor(activity: DashboardActivity) =
            (activity.findViewById<View>(R.id.backgroundView).background as ColorDrawable).color

    @Test
    fun startShowsHomeScreenInDarkTheme() {
        val activity = start()

        assertTrue(RuntimeEnvironment.getApplication() is USketchApplication)
        assertTrue(Fabric.isInitialized())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals(ContextCompat.getColor(activity, R.color.dark_background), backgroundColor(activity))
        // A null drawable would mean the theme left that home image unresolved.
        for (id in listOf(R.id.homeLogo, R.id.shoot, R.id.sketch, R.id.share, R.id.arrow1, R.id.arrow2)) {
            assertNotNull(activity.findViewById<ImageView>(id).drawable)
        }
    }

    @Test
    fun settingsMenuOpensAndItsControlsWork() {
        val activity = start()
        val menu = activity.findViewById<View>(R.id.menu_container)
        // The settings overlay starts invisible, not gone.
        assertEquals(View.INVISIBLE, menu.visibility)

        shadowOf(activity).clickMenuItem(R.id.settings)
        assertEquals(View.VISIBLE, menu.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.menu_container) is SettingsFragment)
        assertEquals("Version V1.0.2", activity.findViewById<TextView>(R.id.versionNameTextView).text.toString())

        // the light theme recolours the open screens at once, and a restarted app keeps it
        click(activity.findViewById<RadioButton>(R.id.themeLightSwitch))
        val light = ContextCompat.getColor(activity, R.color.light_background)
        assertEquals(light, backgroundColor(activity))
        assertEquals(light, (activity.findViewById<View>(R.id.settingsBackgroundView).background as ColorDrawable).color)
        // A second activity, as after a restart, reads the stored light choice.
        assertEquals(light, backgroundColor(start()))
        assertEquals(ContextCompat.getColor(activity, R.color.light_text), activity.findViewById<TextView>(R.id.versionNameTextView).currentTextColor)

        click(activity.findViewById<View>(R.id.developmentTeamTextView))
        // The dialog is found by its fragment tag, then closed through its own icon.
        val credits = activity.supportFragmentManager.findFragmentByTag("Credits Fragment") as CreditsDialog
        click(credits.dialog.findViewById<View>(R.id.CloseIcon))
        assertFalse(credits.dialog?.isShowing ?: false)

        // With no social app installed, each button opens a web page.
        click(activity.findViewById<View>(R.id.shareTwitterImage))
        assertView(activity, "https://twitter.com/drawpad")
        click(activity.findViewById<View>(R.id.shareFacebookImage))
        assertView(activity, "https://www.facebook.com/drawpad-123456789012345/")

        // Installing this package makes the second button switch to the app's own link scheme.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.facebook.katana"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.facebook.katana"; enabled = true }
        })
        click(activity.findViewById<View>(R.id.shareFacebookImage))
        assertView(activity, "fb://page/123456789012345")
    }

    /**
     * Takes exactly one started activity, a VIEW intent for the URL, and checks nothing else is
     * queued after it.
     */
    private fun assertView(activity: DashboardActivity, url: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(url), intent.data)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
