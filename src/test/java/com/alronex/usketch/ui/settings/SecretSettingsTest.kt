/*
 * Drives the dashboard through its hidden settings path. Three taps on the logo in the settings
 * menu show a secret button, whose fragment holds a switch for the event flag. Turning the switch
 * on and going back shows the treasure-hunt button and its text, and that button starts
 * TreasureHuntActivity. A second dashboard built afterwards sees the flag too.
 */
package com.alronex.usketch.ui.settings

import android.support.v7.preference.SwitchPreferenceCompat
import android.view.View
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.idleMain
import com.alronex.usketch.ui.DashboardActivity
import com.alronex.usketch.ui.settings.secret.SecretSettingsFragment
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecretSettingsTest {

    @Test
    fun threeTapsRevealTheEventSwitchWhichShowsTheTreasureHunt() {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val secretButton = activity.findViewById<View>(R.id.secretSettingsButton)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.startTreasureHuntButton).visibility)

        shadowOf(activity).clickMenuItem(R.id.settings)
        // Two taps are not enough; the button appears only on the third.
        repeat(2) { click(activity.findViewById<View>(R.id.infoLogoView)) }
        assertEquals(View.GONE, secretButton.visibility)
        click(activity.findViewById<View>(R.id.infoLogoView))
        assertEquals(View.VISIBLE, secretButton.visibility)

        click(secretButton)
        val secret = activity.supportFragmentManager.findFragmentById(R.id.container) as SecretSettingsFragment
        (secret.findPreference(activity.getString(R.string.key_untold_event_flag)) as SwitchPreferenceCompat).performClick()
        activity.onBackPressed()
        // Idling the main looper runs the work posted by the back press before the views are
        // checked.
        idleMain()

        val huntButton = activity.findViewById<View>(R.id.startTreasureHuntButton)
        assertEquals(View.VISIBLE, huntButton.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.startTreasureHuntText).visibility)
        click(huntButton)
        assertEquals(TreasureHuntActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // a settings menu created from now on hides its theme picker
        val next = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals(View.GONE, next.findViewById<View>(R.id.segmentedSwitchView).visibility)
        // isUntoldExperienceEnabled agrees, so the switch's value outlives the first activity.
        assertTrue(next.isUntoldExperienceEnabled())
    }
}
