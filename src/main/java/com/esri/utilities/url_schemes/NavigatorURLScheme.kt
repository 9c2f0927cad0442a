/*
 * Holds Navigator's web address and URL scheme, and reports whether any installed app handles that
 * scheme.
 */
package com.esri.utilities.url_schemes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object NavigatorURLScheme {
    const val universal: String = "https://navigator.arcgis.app"
    const val scheme = "arcgis-navigator://"

    /**
     * A null package manager or no matching default activity makes this return false.
     */
    fun canOpen(context: Context) = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))?.let { intent ->
        context.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    } != null
}
