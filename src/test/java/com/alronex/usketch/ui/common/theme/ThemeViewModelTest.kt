/*
 * Checks that ThemeViewModel starts on the dark theme with its round-button drawable. After
 * setTheme, a second view model on the same application reads the stored light choice back, with
 * the light button drawable and window colour.
 */
package com.alronex.usketch.ui.common.theme

import com.alronex.usketch.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeViewModelTest {

    @Test
    fun darkOnFirstRunThenTheSavedChoiceWithItsResources() {
        val application = RuntimeEnvironment.getApplication()
        val first = ThemeViewModel(application)
        assertEquals(Theme.DARK_ID, first.themeId)
        assertEquals(R.drawable.bg_button_round, first.currentTheme!!.getDrawableId(R.attr.buttonRoundBackground))

        first.setTheme(Theme.LIGHT_ID)
        val restarted = ThemeViewModel(application)
        assertEquals(Theme.LIGHT_ID, restarted.themeId)
        assertEquals(Theme.LIGHT_ID, restarted.currentTheme!!.id)
        assertEquals(R.drawable.bg_button_round_light, restarted.currentTheme!!.getDrawableId(R.attr.buttonRoundBackground))
        assertEquals(R.color.light_background, restarted.currentTheme!!.getColorId(android.R.attr.windowBackground))
    }
}
