/*
 * Lists the navigation apps a user may pick for directions, plus two policy choices, and works out
 * which of those apps this device can open. Each companion check asks whether something can handle
 * the app's URL scheme, and the Navigator check is handed to NavigatorURLScheme. allInstalledApps
 * gathers the apps that pass, and allAvailableCases puts Automatic and AlwaysAsk ahead of them to
 * build a picker list. getTitle gives each option its localized label.
 */
package com.esri.workforce

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.esri.utilities.url_schemes.NavigatorURLScheme

enum class DirectionsProviderOption {
    Automatic,
    AlwaysAsk,
    Navigator,
    Google,
    Waze;

    fun getTitle(context: Context): String {
        return when (this) {
            Automatic -> context.getString(R.string.automatic)
            AlwaysAsk -> context.getString(R.string.always_ask)
            Navigator -> context.getString(R.string.navigator)
            Google -> context.getString(R.string.google_maps)
            Waze -> context.getString(R.string.waze)
        }
    }

    companion object {
        /** Determines if the native app to launch navigation instructions is installed or not. */
        fun canOpenNavigator(context: Context): Boolean {
            return NavigatorURLScheme.canOpen(context)
        }

        /** Determines if the native app to launch navigation instructions is installed or not. */
        fun canOpenGoogleMaps(context: Context): Boolean {
            val navIntentUri = Uri.parse("google.navigation://")
            val mapIntent = Intent(Intent.ACTION_VIEW, navIntentUri)
            // A null package manager and a missing handler both give false. MATCH_DEFAULT_ONLY
            // limits the match to activities that accept the default category, which is what a
            // plain startActivity needs.
            return context.packageManager?.resolveActivity(mapIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }

        /** Determines if the native app to launch navigation instructions is installed or not. */
        fun canOpenWaze(context: Context): Boolean {
            val wazeIntentUri = Uri.parse("waze://")
            val mapIntent = Intent(Intent.ACTION_VIEW, wazeIntentUri)
            return context.packageManager?.resolveActivity(mapIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        }

        /**
         * The order of the checks sets the list order: Navigator, then Google, then Waze. The list
         * is empty when none of the three can be opened.
         */
        fun allInstalledApps(context: Context): List<DirectionsProviderOption> {
            val installed = mutableListOf<DirectionsProviderOption>()
            if (canOpenNavigator(context)) {
                installed.add(Navigator)
            }

            if (canOpenGoogleMaps(context)) {
                installed.add(Google)
            }

            if (canOpenWaze(context)) {
                installed.add(Waze)
            }

            return installed
        }

        fun allAvailableCases(context: Context): List<DirectionsProviderOption> {
            // The two policy options always come first, so with only Waze installed the result is
            // Automatic, AlwaysAsk, Waze.
            return arrayListOf(Automatic, AlwaysAsk) + allInstalledApps(context)
        }
    }
}
