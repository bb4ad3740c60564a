/*
 * Checks that the validator accepts only a four-day window. Both ends are accepted, the day before
 * and the day after are refused, and the same day a year later is refused, so the year counts too.
 */
package com.alronex.usketch.ui.treasure

import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UntoldDayValidatorTest {

    private fun isUntold(year: Int, month: Int, day: Int) =
            UntoldDayValidator().isUntoldDate(GregorianCalendar(year, month, day))

    @Test
    fun onlyTheFirstFourDaysOfAugust2019() {
        assertTrue(isUntold(2019, Calendar.AUGUST, 1))
        assertTrue(isUntold(2019, Calendar.AUGUST, 4))
        assertFalse(isUntold(2019, Calendar.JULY, 31))
        assertFalse(isUntold(2019, Calendar.AUGUST, 5))
        assertFalse(isUntold(2020, Calendar.AUGUST, 2))
    }
}
