package com.esri.workforce.assignmentList

import android.content.res.Resources
import com.esri.workforce.R
import com.esri.workforce.models.Assignment
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Same mapping as the Context version, taking Resources directly; None yields null.
 */
private fun Assignment.Priority.getTitle(resources: Resources): String? {
    val result = when (this) {
        Assignment.Priority.Critical -> resources.getString(R.string.priority_critical_title)
        Assignment.Priority.High -> resources.getString(R.string.priority_high_title)
        Assignment.Priority.Medium -> resources.getString(R.string.priority_medium_title)
        Assignment.Priority.Low -> resources.getString(R.string.priority_low_title)
        Assignment.Priority.None -> null

    }
    return result
}

/**
 * Copy moved to 00:00:00 on the following day; milliseconds are kept. Adding to DAY_OF_YEAR
 * carries into the next year.
 */
private fun GregorianCalendar.getNextDate(): GregorianCalendar? {
    val next = this.clone() as? GregorianCalendar
    val result = next?.apply {
        add(GregorianCalendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }
    return result
}

/**
 * Copy set to 23:59:59 on the last day of this week, counted from firstDayOfWeek. With Sunday
 * first, a Wednesday moves to Saturday.
 */
private fun GregorianCalendar.getEndOfThisWeek(): GregorianCalendar? {
    val endOfWeek = this.clone() as? GregorianCalendar
    val result = endOfWeek?.apply {
        set(GregorianCalendar.DAY_OF_WEEK, this.firstDayOfWeek)
        add(GregorianCalendar.DAY_OF_WEEK, 6) // Last day of this week
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    return result
}

private fun GregorianCalendar.getEndOfThisMonth(): GregorianCalendar? {
    val endOfMonth = this.clone() as? GregorianCalendar
    val result = endOfMonth?.apply {
        set(GregorianCalendar.DAY_OF_MONTH, this.getActualMaximum(GregorianCalendar.DAY_OF_MONTH))
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    return result
}

internal fun GregorianCalendar.getRemainingWeek(): Pair<GregorianCalendar, GregorianCalendar>? {
    val nextDate = this.getNextDate() ?: return null
    val endOfThisWeek = this.getEndOfThisWeek() ?: return null

    // If this is the end of the week just return null; don't need calender days required for the
    // week after this week
    val dayOfWeek = this.get(GregorianCalendar.DAY_OF_WEEK)

    val endDay = endOfThisWeek.get(GregorianCalendar.DAY_OF_WEEK)

    // False when today is already the week's last day, leaving no days to cover.
    val isNextWeek = dayOfWeek != endDay

    return if (isNextWeek) {
        Pair(nextDate, endOfThisWeek)
    } else {
        null
    }
}

/**
 * Range from the first day of next week to 23:59:59 on the month's last day.
 */
internal fun GregorianCalendar.getRemainingMonth(): Pair<GregorianCalendar, GregorianCalendar>? {
    val endOfWeek = this.getEndOfThisWeek() ?: return null

    val maxWeekOfMonth = this.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH)

    // Midnight after this week's last day, which is the first day of next week.
    val endOfMonth = endOfWeek.getNextDate()

    val lastWeekOfMonth = this.get(GregorianCalendar.WEEK_OF_MONTH)

    return if (lastWeekOfMonth > maxWeekOfMonth) {
        null
    } else {
        if (endOfMonth == null) {
            null
        } else {
            Pair(endOfMonth, this.getEndOfThisMonth() ?: return null)
        }
    }
}
