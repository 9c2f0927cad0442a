/*
 * Binds the profile layout to ProfileViewModel and turns the view model's one-shot events and
 * boolean LiveData flags into navigation and modal prompts. The events navigate to the start,
 * about and troubleshooting screens. The flags open or dismiss the sign-out, measurement and
 * directions dialogs, and each dialog's callbacks set its flag back to false so the view model and
 * screen stay in step. Settings is the shared store: the prompts write to it and the view model is
 * refreshed from it. onStart reloads the available directions providers and the stored directions
 * option before a prompt can use them, and onStop closes any open dialog.
 */
package com.esri.workforce.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.esri.utilities.observeEvent
import com.esri.utilities.extensions.singleChoiceItemPrompt
import com.esri.utilities.extensions.yesNoPrompt
import com.esri.workforce.DirectionsProviderOption
import com.esri.workforce.MeasurementUnit
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.validateDirectionsProviderOption
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.ProfileFragmentBinding
import kotlin.properties.Delegates

class ProfileFragment : Fragment() {

    internal val viewModel: ProfileViewModel by viewModels()

    /**
     * Shared by the sign-out and measurement prompts and holds whichever of them was opened last.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Kept so the directions prompt can be closed when its flag turns false, the provider list
     * changes or the fragment stops.
     */
    var directionsPromptDialog: AlertDialog? = null

    /**
     * A directions prompt maps selected indices into the list it was built from, so a changed list
     * closes it. For example, going from [A, B] to [A] dismisses an open prompt, while reassigning
     * an equal list leaves it open.
     */
    private var validDirectionsOptions: List<DirectionsProviderOption> by Delegates.observable(
        listOf()
    ) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            directionsPromptDialog?.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears every item already in the menu before the default handling runs, so this screen
        // adds none.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ProfileFragmentBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            viewmodel = viewModel
            // Lets the binding expressions observe the view model's LiveData.
            lifecycleOwner = this@ProfileFragment
        }.root.let {
            // Uses the activity's nav host and the container's directions, so the start
            // destination is reached through the outer navigation graph rather than this
            // fragment's own controller.
            viewModel.showStartEvent.observeEvent(viewLifecycleOwner) {
                requireActivity().findNavController(R.id.nav_host_fragment)
                    .navigate(ProfileContainerFragmentDirections.actionProfileToStart())
            }

            viewModel.showAboutEvent.observeEvent(viewLifecycleOwner) {
                findNavController().navigate(ProfileFragmentDirections.actionProfileToAbout())
            }

            viewModel.showTroubleshootingEvent.observeEvent(viewLifecycleOwner) {
                findNavController().navigate(ProfileFragmentDirections.actionProfileFragmentToTroubleshootFragment())
            }

            // Show sign out prompt if viewModel requests it.
            viewModel.showSignOutPrompt.observe(viewLifecycleOwner) { show ->
                if (show) {
                    // Show sign out prompt.
                    showSignOutPrompt()
                }
            }

            // Show measurement settings prompt if viewModel requests it.
            viewModel.showMeasurementSettingPrompt.observe(viewLifecycleOwner) { show ->
                if (show) {
                    // Show measurement settings prompt.
                    showMeasurementSettingsPrompt()
                } else {
                    // A false value, for example one set by a dialog callback, closes the shared
                    // dialog.
                    alertDialog?.dismiss()
                }
            }

            // Show directions settings prompt if viewModel requests it.
            viewModel.showDirectionsSettingPrompt.observe(viewLifecycleOwner) { show ->
                if (show) {
                    showDirectionPrompt()
                    // Tracked each time the flag turns true and the prompt is shown.
                    AnalyticsEvents.Settings.Directions.track()
                } else {
                    directionsPromptDialog?.dismiss()
                }
            }

            // Enable the options menu.
            setHasOptionsMenu(true)
            (activity as? AppCompatActivity)?.apply {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
            }

            // Returning from inside let makes the inflated root the result of onCreateView.
            return it
        }
    }

    override fun onStart() {
        // Assigning validDirectionsOptions on each start runs the observable, which closes a stale
        // directions prompt if the providers changed.
        super.onStart()

        // Get valid directions option cases.
        validDirectionsOptions = DirectionsProviderOption.allAvailableCases(requireContext())

        // Validate directions provider option.
        Settings.validateDirectionsProviderOption(requireContext())

        // Update directions provider setting.
        updateDirectionsSetting()
    }

    override fun onStop() {
        // Dismiss any presented prompts.
        alertDialog?.dismiss()
        // Prompts are dismissed before super.onStop so no dialog outlives the visible fragment.
        directionsPromptDialog?.dismiss()
        super.onStop()
    }

    /**
     * Shows a directions prompt and updates the directions setting in the profile view model, if the user selects a direction option.
     */
    private fun showDirectionPrompt() {
        // Local copy, so the selection callback indexes the same list that was shown even if the
        // field is later reassigned.
        val validOptions = validDirectionsOptions
        val validDirectionsProviderNames = validOptions.map { it.getTitle(requireContext()) }
        val directionsProvider = Settings.directionsProviderOption
        // indexOf yields -1 when the stored provider is not among the valid options, and that
        // value is passed as checkedItem.
        val directionsProviderIndex = validOptions.indexOf(directionsProvider)
        directionsPromptDialog = singleChoiceItemPrompt(
            title = getString(R.string.directions),
            checkedItem = directionsProviderIndex,
            dialogItems = validDirectionsProviderNames,
            itemChoiceCallback = { _, selectedIndex ->
                Settings.directionsProviderOption = validOptions[selectedIndex]
                updateDirectionsSetting()
                viewModel.showDirectionsSettingPrompt.value = false
            },
            onDismissCallback = {
                viewModel.showDirectionsSettingPrompt.value = false
            }
        )
    }

    /**
     * Updates (or sets) the directions setting (the provider option) in the profile view model.
     */
    internal fun updateDirectionsSetting() {
        // Settings is the source of truth, and the view model only mirrors the stored option.
        viewModel.directionsSetting.value = Settings.directionsProviderOption
    }

    /**
     * Shows a sign out prompt and signs out from the view model if the user selects the positive button.
     */
    private fun showSignOutPrompt() {
        // The positive path only calls signOut and leaves the flag as it is, while the negative
        // and cancel paths reset it to false.
        alertDialog = yesNoPrompt(
            title = getString(R.string.signout_title),
            message = getString(R.string.signout_message),
            positiveButtonTitle = getString(R.string.sign_out),
            negativeButtonTitle = getString(R.string.cancel),
            positiveCallback = {
                viewModel.signOut()
            },
            negativeCallback = {
                viewModel.showSignOutPrompt.value = false
            },
            cancelCallback = {
                viewModel.showSignOutPrompt.value = false
            }
        )
    }

    /**
     * Shows the measurement settings prompt and updates the measurement unit setting in the profile view model.
     */
    private fun showMeasurementSettingsPrompt() {
        // checkedItem is taken from Settings.measurementUnit.ordinal, so this array must list the
        // units in their declared enum order. For example, Metric at ordinal 2 is preselected as
        // index 2 here.
        val measurementCases = arrayOf(
            MeasurementUnit.Automatic,
            MeasurementUnit.StandardUS,
            MeasurementUnit.Metric
        )
        val measurementTitles = measurementCases.map { it.getTitle(requireContext()) }
        // On dismiss, updateMeasurementUnit still runs, so the view model is refreshed from
        // Settings even when nothing was chosen.
        alertDialog = singleChoiceItemPrompt(
            title = getString(R.string.measurement),
            checkedItem = Settings.measurementUnit.ordinal,
            dialogItems = measurementTitles,
            itemChoiceCallback = { _, selectedIndex ->
                Settings.measurementUnit = measurementCases[selectedIndex]
                viewModel.updateMeasurementUnit()
                viewModel.showMeasurementSettingPrompt.value = false
            },
            onDismissCallback = {
                viewModel.updateMeasurementUnit()
                viewModel.showMeasurementSettingPrompt.value = false
            }
        )
    }
}
