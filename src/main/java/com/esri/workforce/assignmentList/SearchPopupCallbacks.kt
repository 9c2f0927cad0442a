/*
 * Supplies the search popup with host-side services: a locator from the current user's workforce
 * capability, subtitles from the fragment's view model, navigation to a quick-look screen, and a
 * directions action for the shown feature. Every callback reaches through the owning fragment, so
 * the fragment must be attached when navigation or action building runs.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.authentication.UserService
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.attachments.QuickLookDependencyViewModel
import com.esri.utilities.attachments.QuickLookItem
import com.esri.workforce.BottomSheetNavigationDirections
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.actions.DirectionsAction
import com.esri.workforce.workforce.currentWorkForceCapability

/**
 * Provides callbacks that are implemented by the host of the Search Popup.
 */
open class SearchPopupCallbacks(private val owner: AssignmentListFragment) :
        PopupDependenciesViewModel.Callbacks {

    /**
     * Null when there is no user or the current capability has no locator.
     */
    override val locatorTask: LocatorTask?
        get() = UserService.user?.let { user ->
            user.currentWorkForceCapability?.locator
        }

    override fun showQuicklookItems(items: List<QuickLookItem>) {

        with(owner) {

            // Activity-scoped, so the app bar configuration set here stays on the instance shared
            // across that activity.
            val viewModel: QuickLookDependencyViewModel by activityViewModels()

            viewModel.appBarConfiguration = Settings.appBarConfiguration

            findNavController().navigate(
                    BottomSheetNavigationDirections.quickLookContent(items.toTypedArray())
            )

        }

    }

    override suspend fun subtitleForGeoElement(element: GeoElement): String =
            owner.viewModel.popupSubtitleProvider(element)

    override fun actionsForPopup(popup: Popup): List<ActionViewModel>? {

        // Gives null rather than an empty list when the fragment is detached or the feature has no
        // geometry.
        val context = owner.context ?: return null
        val geometry = popup.geoElement.geometry ?: return null

        // Directions point at the center of the geometry's extent, so a line or polygon uses its
        // bounding box center; picking a directions app is handed back to the fragment.
        val directionsAction = DirectionsAction(
                context = context,
                directionsAppIntegration = null,
                navigatorTitle = context.getString(R.string.directions),
                location = geometry.extent.center,
                showDirectionsAppsOptions = { owner.showDirectionsOptions(it) }
        )

        // The list always holds this single action, which executes with the context captured
        // above.
        return listOf(
                ActionViewModel(
                        title = directionsAction.title,
                        thumbnail = directionsAction.image,
                        action = { directionsAction.execute(context) }
                )
        )
    }

}
