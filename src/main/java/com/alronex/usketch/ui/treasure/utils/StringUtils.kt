/*
 * Stateless validators for phone, email and name input, each pairing a pattern match with a length
 * bound.
 */
package com.alronex.usketch.ui.treasure.utils

import android.support.v4.util.PatternsCompat
import android.util.Patterns

object StringUtils {
    private const val MAX_PHONE_NUMBER_LENGTH = 10
    private const val MAX_EMAIL_LENGTH = 255
    private const val MAX_NAME_LENGTH = 70
    private const val ALPHA_REGEX = "[a-zA-Z /-]+"

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Spaces are stripped before the length check, so "555 123 4567" counts as 10 characters
        // and meets the at-least-10 bound.
        return Patterns.PHONE.matcher(phoneNumber).matches() && phoneNumber.replace(" ", "").length >= MAX_PHONE_NUMBER_LENGTH
    }

    fun isValidEmail(email: String): Boolean {
        return PatternsCompat.AUTOLINK_EMAIL_ADDRESS.matcher(email).matches() && email.length < MAX_EMAIL_LENGTH
    }

    fun isValidName(name: String): Boolean {
        return isAlpha(name) && name.length < MAX_NAME_LENGTH
    }

    fun isAlpha(text: String): Boolean {
        // Whole-text match, so empty text fails.
        return ALPHA_REGEX.toRegex().matches(text)
    }

    fun isEmpty(string: String?): Boolean {
        // Whitespace-only strings count as empty.
        return string == null || string.trim().isEmpty()
    }
}
