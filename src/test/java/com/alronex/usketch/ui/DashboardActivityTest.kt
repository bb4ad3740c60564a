package com.alronex.usketch.ui

import android.widget.ImageView
import com.alronex.usketch.R
import com.alronex.usketch.app.USketchApplication
import com.alronex.usketch.ui.home.HomeFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    @Test
    fun startShowsHomeScreen() {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is USketchApplication)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertNotNull(activity.findViewById<ImageView>(R.id.homeLogo).drawable)
    }
}
