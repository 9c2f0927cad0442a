package com.esri.workforce.models

import com.esri.arcgisruntime.io.HttpResponseException

/**
 * Auto-sync interval in minutes used with layer refresh, shorter than the 15-minute default.
 */
private const val SYNC_INTERVAL_WITH_LAYER_REFRESH_MINUTES = 1

/**
 * The length of the automatic syncing timer, in minutes.
 */
private const val DEFAULT_SYNC_INTERVAL_MINUTES = 15

/**
 * The message of this exception's cause, or of this exception if it has no cause.
 * A [HttpResponseException] cause yields its reason phrase.
 */
val Exception.runtimeMessage: String
    get() = if (cause == null) {
        localizedMessage ?: ""
    } else {
        // A cause with no message yields an empty string rather than null.
        when (val e = cause) {
            is HttpResponseException -> e.reasonPhrase
            else -> e?.localizedMessage ?: ""
        }
    }
