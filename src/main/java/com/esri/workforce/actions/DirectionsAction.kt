/*
 * Builds an action that gives directions to an assignment's or a worker's location. It picks its
 * title and icon up front, based on whether the configured provider option will open Navigator.
 * The secondary constructors take the point and a stop label from an Assignment or a Worker, and
 * the primary constructor projects that point to WGS84. On execute, control goes to
 * launchNavigator or promptForDirectionsApp, or straight to DirectionsProviderHelper.navigate with
 * the saved option. The picker path navigates directly when one app is installed, or passes
 * ActionViewModels to showDirectionsAppsOptions when there are several. assignment and stopName
 * are set only after the primary constructor finishes, so they are null while properties
 * initialize.
 */
package com.esri.workforce.actions

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.extensions.tryStartActivity
import com.esri.utilities.url_schemes.NavigatorURLScheme
import com.esri.workforce.DirectionsProviderHelper
import com.esri.workforce.DirectionsProviderOption
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.loadThemedImage
import com.esri.workforce.models.AppIntegration
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.Worker
import com.esri.workforce.validateDirectionsProviderOption

import java.security.InvalidParameterException

/**
 * Title and image come from companion functions because the superclass constructor needs them
 * before any instance property exists.
 */
class DirectionsAction(
    private var context: Context,
    directionsAppIntegration: AppIntegration?,
    navigatorTitle: String,
    location: Point,
    private val showDirectionsAppsOptions: (List<ActionViewModel>) -> Unit
) : Action(
    title = findTitle(context, directionsAppIntegration, navigatorTitle),
    image = findImage(context, directionsAppIntegration)
) {

    /**
     * Set only by the assignment constructor; launchNavigator uses it to choose between the
     * integration URL and plain navigation to the point.
     */
    private var assignment: Assignment? = null
    /**
     * Set only by the worker constructor, to the worker's name or, when that is null, its user id;
     * used as the stop title when there is no assignment description.
     */
    private var stopName: String? = null

    private val appLinkCallbackScheme = "https://workforce.arcgis.app"
    private val appLinkCallbackPrompt = "Workforce"
    /**
     * Computed once at construction from the setting at that moment, and reused by every execute
     * call.
     */
    private val willOpenNavigator = DirectionsProviderHelper.willOpenNavigator(context, Settings.directionsProviderOption, directionsAppIntegration != null)
    /**
     * Without a supplied integration, a default template is used: the callback scheme and prompt
     * are interpolated now, while the escaped assignment placeholders stay literal for findURL to
     * fill per assignment; it relies on the two callback properties above being initialized first.
     */
    private val directionsAppIntegration = directionsAppIntegration ?: AppIntegration(
        urlTemplate = "https://navigator.arcgis.app?stop=\${assignment.latitude},\${assignment.longitude}&stopname=\${assignment.location}&callback=$appLinkCallbackScheme&callbackprompt=$appLinkCallbackPrompt",
        prompt = null, id = null, assignmentTypes = null
    )
    /**
     * A projection result that is not a Point throws InvalidParameterException, so an action is
     * never built without a usable WGS84 location.
     */
    private val location = GeometryEngine.project(location, SpatialReferences.getWgs84()) as? Point ?: throw InvalidParameterException()

    /**
     * The title prefers the integration's prompt for this assignment and falls back to the generic
     * string; an assignment without a location throws before the primary constructor runs.
     */
    constructor(context: Context, directionsAppIntegration: AppIntegration?, assignment: Assignment, showDirectionsAppsOptions: (List<ActionViewModel>) -> Unit) : this(
        context = context,
        directionsAppIntegration = directionsAppIntegration,
        navigatorTitle = directionsAppIntegration?.prompt(assignment) ?: context.getString(R.string.navigate_to_assignment),
        location = assignment.location ?: throw InvalidParameterException(),
        showDirectionsAppsOptions = showDirectionsAppsOptions
    ) {
        // Assigned after delegation, so property initializers in the primary constructor never see
        // the assignment.
        this.assignment = assignment
    }

    constructor(context: Context, directionsAppIntegration: AppIntegration?, worker: Worker, showDirectionsAppsOptions: (List<ActionViewModel>) -> Unit) : this(
        context = context,
        directionsAppIntegration = directionsAppIntegration,
        navigatorTitle = context.getString(R.string.navigate_to_worker),
        location = worker.location ?: throw InvalidParameterException(),
        showDirectionsAppsOptions = showDirectionsAppsOptions
    ) {
        stopName = worker.name ?: worker.userId
    }

    override fun canExecute(context: Context): Boolean = true

    /**
     * Checks run in order: the cached Navigator decision wins, then AlwaysAsk or Automatic leads
     * to the picker, and any other option navigates directly with that option.
     */
    override fun execute(context: Context) {
        if (willOpenNavigator) {
            launchNavigator()
        }
        else if (Settings.directionsProviderOption == DirectionsProviderOption.AlwaysAsk || Settings.directionsProviderOption == DirectionsProviderOption.Automatic) {
            promptForDirectionsApp()
        }
        else {
            DirectionsProviderHelper.navigate(
                context = context,
                option = Settings.directionsProviderOption,
                point = location,
                title = stopName,
                callbackScheme = appLinkCallbackScheme,
                callbackPrompt = appLinkCallbackPrompt
            )
        }
    }

    private fun launchNavigator() {
        // Open the assignment's integration URL in Navigator, or navigate to the location with Navigator when there is no assignment.
        assignment?.let { assignment ->
            // Find the URL.
            val url = directionsAppIntegration.findURL(assignment) ?: return

            // FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity, and
            // Android needs a new task to start an activity from such a context.
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The intent is sent only when NavigatorURLScheme reports it can open it; otherwise
            // nothing happens for an assignment.
            if (NavigatorURLScheme.canOpen(context)) {
                context.tryStartActivity(intent)
            }
        }

        // The worker case has no assignment, so it navigates through the helper with the Navigator
        // option forced and the worker's stop name as the title.
        if (assignment == null) {
            val stopName = assignment?.locationDescription ?: stopName
            DirectionsProviderHelper.navigate(
                context = context,
                option = DirectionsProviderOption.Navigator,
                point = location,
                title = stopName,
                callbackScheme = appLinkCallbackScheme,
                callbackPrompt = appLinkCallbackPrompt
            )
        }
    }

    private fun promptForDirectionsApp() {
        Settings.validateDirectionsProviderOption(context)

        val directionsProviders = DirectionsProviderOption.allInstalledApps(context)

        // Zero installed apps returns with nothing done, one navigates immediately with that
        // option, and two or more show a selection sheet.
        when (directionsProviders.size) {

            0, 1 -> {
                // No apps or only one app installed, just launch the directions with that option.
                val option = directionsProviders.firstOrNull() ?: return
                // Assignments use their location description as the stop title; workers fall back
                // to stopName.
                val stopName = assignment?.locationDescription ?: stopName
                DirectionsProviderHelper.navigate(
                    context = context,
                    option = option,
                    point = location,
                    title = stopName,
                    callbackScheme = appLinkCallbackScheme,
                    callbackPrompt = appLinkCallbackPrompt
                )
            }

            else -> {
                // More than one app, prompt for selection.
                showDirectionsAppsOptions(
                    directionsProviders.map { option ->
                        // Defines a ViewModel for each option which is used to populate a selection sheet.
                        ActionViewModel(
                            title = option.getTitle(context),
                            thumbnail = null
                        ) {
                            // Choosing Navigator goes through launchNavigator, so an assignment
                            // still opens its integration URL instead of a plain stop.
                            if (option == DirectionsProviderOption.Navigator) {
                                launchNavigator()
                            }
                            else {
                                val stopName = assignment?.locationDescription ?: stopName
                                DirectionsProviderHelper.navigate(
                                    context = context,
                                    option = option,
                                    point = location,
                                    title = stopName,
                                    callbackScheme = appLinkCallbackScheme,
                                    callbackPrompt = appLinkCallbackPrompt
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    companion object {

        /**
         * Title and image use the same check, so the label and icon match the app that will open.
         */
        fun findTitle(context: Context, directionsAppIntegration: AppIntegration?, navigatorTitle: String): String =
            if (willOpenNavigator(directionsAppIntegration, context)) navigatorTitle
            else context.getString(R.string.directions)

        fun findImage(context: Context, directionsAppIntegration: AppIntegration?): Drawable? =
            context.loadThemedImage(
                if (willOpenNavigator(directionsAppIntegration, context)) R.drawable.ic_integration_navigator
                else R.drawable.ic_directions_black_24dp
            )

        /**
         * Repeats the instance-level check because the companion runs before any instance exists
         * to hold it.
         */
        private fun willOpenNavigator(directionsAppIntegration: AppIntegration?, context: Context) =
            DirectionsProviderHelper.willOpenNavigator(context, Settings.directionsProviderOption, directionsAppIntegration != null)
    }
}
