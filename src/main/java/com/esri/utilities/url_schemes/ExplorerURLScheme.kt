/*
 * Holds Explorer's web address and custom URL scheme, and tests whether an installed app can open
 * it.
 */
package com.esri.utilities.url_schemes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object ExplorerURLScheme {
    const val universal: String = "https://explorer.arcgis.app"
    const val scheme = "arcgis-explorer://"

    /**
     * Returns true only when a default activity resolves a view intent for the bare scheme.
     */
    fun canOpen(context: Context) = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))?.let { intent ->
        context.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    } != null
}
