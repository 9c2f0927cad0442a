/*
 * Compile-time second counts: relative-age thresholds from 60 up to 1209600 (seven two-day spans),
 * plus per-day, per-hour and per-minute factors.
 */
package com.esri.utilities.extensions

private object Interval {
    const val justNow = 60
    const val minuteAgo = 60 * 2
    const val minutesAgo = 60 * 60
    const val hourAgo = minutesAgo * 2
    const val hoursAgo = minutesAgo * 24
    const val dayAgo = hoursAgo * 2
    const val sevenDaysAgo = dayAgo * 7
    const val secondsPerDay = 60 * 60 * 24
    const val secondsPerHour = 60 * 60
    const val secondsPerMinute = 60
}
