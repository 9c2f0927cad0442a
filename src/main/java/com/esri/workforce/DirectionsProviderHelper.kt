package com.esri.workforce

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.navigator.applink.NavigatorAppLinkBuilder
import com.esri.navigator.applink.RouteStop
import com.esri.utilities.extensions.tryStartActivity
import com.esri.workforce.DirectionsProviderOption.Automatic
import com.esri.workforce.DirectionsProviderOption.Google
import com.esri.workforce.DirectionsProviderOption.Navigator
import com.esri.workforce.DirectionsProviderOption.Waze

/**Opens the navigation app for the provided [DirectionsProviderOption].*/
object DirectionsProviderHelper {

    /**
     * Creates intent and then opens the selected [DirectionsProviderOption] navigation provider.
     * If the device can resolve the intent, the matching activity of the selected provider is
     * opened explicitly; if no matching activity is found, nothing is opened.
     *
     * @param context context
     * @param option the selected directions provider
     * @param point the destination
     * @param title the destination name
     * @param callbackScheme the callback URL used by Navigator
     * @param callbackPrompt a message to show when finished navigating and the calling App's
     * window is displayed
     */
    fun navigate(context: Context,
                 option: DirectionsProviderOption,
                 point: Point,
                 title: String? = null,
                 callbackScheme: String? = null,
                 callbackPrompt: String? = null)
    {
        // Every provider URI takes WGS 84 coordinates; if projection does not yield a Point,
        // nothing is opened.
        val wgsPoint = GeometryEngine.project(
            point,
            SpatialReferences.getWgs84()
        ) as? Point ?: return

        // Builds the URI that launches turn by turn navigation to the WGS 84 destination.
        val uri = when (option) {
            Google -> {
                // In WGS 84, y is latitude and x is longitude, so the query reads
                // latitude,longitude.
                Uri.parse("google.navigation:q=${wgsPoint.y},${wgsPoint.x}")
            }
            Navigator -> {

                NavigatorAppLinkBuilder().apply {
                    addStop(RouteStop(wgsPoint.y, wgsPoint.x, title))

                    // Set callback so return button will navigate to callbackScheme.
                    setCallback(callbackScheme)
                    setReturnPrompt(callbackPrompt)

                }.buildUri()
            }
            Waze -> {
                Uri.parse("https://waze.com/ul?q=${wgsPoint.y},${wgsPoint.x}&navigate=yes")
            }
            else -> return  // Other options must be handled before calling here.
        }

        // Searches the selected application provided.
        fun searchIntentApp(apps: MutableList<ResolveInfo>): ResolveInfo? {
            // Returns the first resolved activity for the option; Navigator is matched on process
            // name, the others on activity class name.
            for (app in apps) {
                when (option) {
                    Google -> if (app.activityInfo.name.contains("com.google"))
                        return app
                    Navigator -> if (app.activityInfo.processName.contains("com.esri.navigator"))
                        return app
                    Waze -> if (app.activityInfo.name.contains("waze"))
                        return app
                    else -> {}
                }
            }
            return null
        }

        // Creates the implicit intent and navigates to navigation map.
        fun openNavigationMapIntent() {
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // Start the navigation provider in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val packageManager = context.packageManager
            // With no package manager, the implicit intent is started as is, with no app chosen.
            val installedApps = packageManager?.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            ) ?: run {
                context.tryStartActivity(intent)
                return
            }
            // If no resolved activity belongs to the selected provider, nothing is opened, even
            // when another app could handle the URI.
            val intentApp = searchIntentApp(installedApps) ?: return

            // Set intent app package's class name as the explicit intent component.
            intent.setClassName(intentApp.activityInfo.packageName, intentApp.activityInfo.name)
            context.tryStartActivity(intent)
        }

        // Creates and starts navigation map implicit intent.
        openNavigationMapIntent()
    }


    /**
     * True when this option will open Navigator: chosen directly, chosen through Automatic with an
     * integration, or it is the only navigation app installed. Always false if Navigator cannot be
     * opened.
     */
    fun willOpenNavigator(context:Context,
                          option:DirectionsProviderOption,
                          hasNavigatorIntegration:Boolean):Boolean {

        if (!DirectionsProviderOption.canOpenNavigator(context)) {
            return false
        }

        // The App will be opened when directly selected.
        if (option == Navigator) {
            return true
        }

        // The App will be opened if an integration exists and the Automatic option
        // is selected.
        if (hasNavigatorIntegration && option == Automatic) {
            return true
        }

        // The App will be opened if it is the only Navigation app installed.
        val navigationApps = DirectionsProviderOption.allInstalledApps(context)
        // An empty list, or any single app other than Navigator, gives false.
        return (navigationApps.size == 1 && navigationApps[0] == Navigator)
    }

}
