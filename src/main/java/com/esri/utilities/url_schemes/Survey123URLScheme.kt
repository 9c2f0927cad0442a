/*
 * Holds Survey123's web address and custom URL scheme, and checks whether the device can open that
 * scheme.
 */
package com.esri.utilities.url_schemes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object Survey123URLScheme {
    const val universal: String = "https://survey123.arcgis.app"
    const val scheme = "arcgis-survey123://"

    /**
     * True only if a view intent for the scheme resolves to a default activity.
     */
    fun canOpen(context: Context) = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))?.let { intent ->
        context.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    } != null
}
