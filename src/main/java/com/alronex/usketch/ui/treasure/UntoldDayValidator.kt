/*
 * Reports whether a calendar falls on one of four listed days, comparing day and month; only year
 * 2019 can match.
 */
package com.alronex.usketch.ui.treasure

import java.util.Calendar

class UntoldDayValidator {

  private val untoldDays = listOf(
      RawDate(1, 8),
      RawDate(2, 8),
      RawDate(3, 8),
      RawDate(4, 8)
  )

  fun isUntoldDate(calendar: Calendar): Boolean {
    val year = calendar[Calendar.YEAR]
    if (year == 2019) {
      val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
      // Calendar.MONTH is zero-based, for example 7 for August, so one is added to match the
      // months in the list.
      val month = calendar[Calendar.MONTH] + 1
      return untoldDays.contains(RawDate(dayOfMonth, month))
    }
    return false
  }
}
