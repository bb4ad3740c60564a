/*
 * Runs the StringUtils validators under Robolectric, pairing inputs at each length limit with
 * inputs one character past it, plus inputs with forbidden characters.
 */
package com.alronex.usketch.ui.treasure.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringUtilsTest {

    @Test
    fun namesTakeLettersSpacesSlashesAndHyphensUnder70() {
        assertTrue(StringUtils.isValidName("Anne-Marie O/Neil"))
        assertTrue(StringUtils.isValidName("a".repeat(69)))
        // 69 letters pass and 70 fail, so the name limit lies exactly between them.
        assertFalse(StringUtils.isValidName("a".repeat(70)))
        assertFalse(StringUtils.isValidName("R2D2"))
        assertFalse(StringUtils.isAlpha(""))
    }

    @Test
    fun emailsMatchThePatternUnder255() {
        assertTrue(StringUtils.isValidEmail("ada@example.com"))
        // 64 + 1 + 63 + 1 + 63 + 1 + 57 + 4 makes 254 characters; the prefixed d in the next
        // assertion makes 255.
        val address = "a".repeat(64) + "@" + "b".repeat(63) + "." + "c".repeat(63) + "." + "d".repeat(57) + ".com"
        assertTrue(StringUtils.isValidEmail(address))
        assertFalse(StringUtils.isValidEmail("d$address"))
        assertFalse(StringUtils.isValidEmail("ada@"))
    }

    @Test
    fun phonesNeedTenCharactersWithoutSpaces() {
        assertTrue(StringUtils.isValidPhoneNumber("0721234567"))
        assertTrue(StringUtils.isValidPhoneNumber("+40 721 234 567"))
        assertFalse(StringUtils.isValidPhoneNumber("072 123 456"))
        assertFalse(StringUtils.isValidPhoneNumber("phone 0721234567"))
    }
}
