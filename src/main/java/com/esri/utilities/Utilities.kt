/*
 * Formats a count of seconds as a zero-padded minutes:seconds string, and picks a cache directory
 * path that prefers external storage when it is mounted or not removable.
 */
package com.esri.utilities

import android.content.Context
import android.os.Environment
import java.util.concurrent.TimeUnit

fun convertSecondsToMinutesSeconds(totalSeconds: Int): String {
    val minutes = TimeUnit.SECONDS.toMinutes(totalSeconds.toLong())
    // Keeps only the seconds left after whole minutes, so 125 becomes 2 minutes and 5 seconds,
    // printed as "02:05".
    val seconds = (TimeUnit.SECONDS.toSeconds(totalSeconds.toLong()) - TimeUnit.MINUTES.toSeconds(minutes))
    return String.format("%02d:%02d", minutes, seconds)
}

fun getDiskCacheDir(context: Context): String {
    val cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        // Falls back to the internal cache when the external cache directory is null.
        context.externalCacheDir?.path ?: context.cacheDir.path
    } else {
        context.cacheDir.path
    }

    return cachePath
}
