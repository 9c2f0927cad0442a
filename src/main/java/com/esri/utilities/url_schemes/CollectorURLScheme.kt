/*
 * Holds Collector's web address and URL scheme, and checks whether the device can open that
 * scheme.
 */
package com.esri.utilities.url_schemes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object CollectorURLScheme {
    const val universal: String = "https://collector.arcgis.app"
    const val scheme = "arcgis-collector://"

    /**
     * False when the package manager is null or resolves no default activity for the scheme.
     */
    fun canOpen(context: Context) = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))?.let { intent ->
        context.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    } != null
}
