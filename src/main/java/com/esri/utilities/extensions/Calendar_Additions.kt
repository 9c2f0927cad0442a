/*
 * Turns a past calendar instant into a relative phrase such as minutes or days ago, and checks
 * whether an instant falls on the current calendar day.
 */
package com.esri.utilities.extensions

import android.content.res.Resources
import com.esri.utilities.R
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar

fun GregorianCalendar.timeSinceDisplayValue(resources: Resources): String {
  val date = this
  val seconds = (System.currentTimeMillis() - date.timeInMillis) / 1000

  // Integer division floors each count, so 9000 seconds gives "2" hours. A future instant gives
  // negative seconds and falls through to a plain date, as does anything a week old or older.
  return when (seconds) {
    in 0L until 60 -> resources.getString(R.string.just_now)
    in 60L until 120 -> resources.getString(R.string.one_minute_ago)
    in 120L until 3600 -> resources.getString(R.string.minutes_ago_format).format(seconds / 60)
    in 3600L until 7200 -> resources.getString(R.string.one_hour_ago)
    in 7200L until 86400 -> resources.getString(R.string.hours_ago_format).format(seconds / 3600)
    in 86400L until 172800 -> resources.getString(R.string.one_day_ago)
    in 172800L until 604800 -> resources.getString(R.string.days_ago_format).format(seconds / 86400)
    else -> DateFormat.getDateInstance().format(date.time)
  }
}

fun Calendar.isToday(): Boolean {
  val today = Calendar.getInstance()
  return today[Calendar.YEAR] == this[Calendar.YEAR] && today[Calendar.DAY_OF_YEAR] == this[Calendar.DAY_OF_YEAR]
}
