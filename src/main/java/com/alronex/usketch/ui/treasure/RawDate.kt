/*
 * Holds a day and a month, with no year.
 */
package com.alronex.usketch.ui.treasure

internal data class RawDate(val day: Int, val month: Int)
