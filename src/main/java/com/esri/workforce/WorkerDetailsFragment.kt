/*
 * Shows one worker's details and connects each row to copying, a contact menu, map zoom and a
 * choice of direction apps. The view model is built from activity-scoped state: the worker held by
 * WorkerSegue, the signed-in user's current workforce capability and the shared compass model.
 * onCreateView binds the layout and attaches the listeners. It feeds location updates into the
 * view model for the distance text. It also subscribes to zoom and direction-app events, which act
 * on the shared MapViewModel and ActionSheetViewModel. The contact popup is kept in a field so
 * onStop can dismiss it.
 */
package com.esri.workforce

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.esri.authentication.UserService
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.actionsheet.ActionSheetViewModel
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.extensions.alert
import com.esri.utilities.observeEvent
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.databinding.WorkerDetailsFragmentBinding
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.workforce.location.LocationService
import com.esri.workforce.workforce.currentWorkForceCapability
import com.google.android.material.snackbar.Snackbar

class WorkerDetailsFragment : Fragment() {

    /**
     * The factory runs on the first access of viewModel, which happens in onCreateView. It throws
     * if the fragment has no activity, the user has no current capability, or WorkerSegue holds no
     * worker, so a worker must be set in WorkerSegue before this fragment opens.
     */
    private val viewModel: WorkerDetailsViewModel by viewModels {
        val fragmentActivity = activity ?: throw Exception("Invalid Activity")
        val mapSegue: MapSegue by activityViewModels()
        val currentCapability =
            UserService.user?.currentWorkForceCapability ?: throw Exception("No Active Workforce Capability")
        val workerSegue: WorkerSegue by activityViewModels()
        val worker = workerSegue.worker.value ?: throw Exception("Invalid worker")
        val compassModel: CompassNavigationViewModel by activityViewModels()
        WorkerDetailsViewModelFactory(
            worker,
            currentCapability,
            compassModel,
            fragmentActivity.application
        )
    }

    /**
     * Holds the most recently shown popup so onStop can dismiss it; each tap on the contact row
     * replaces it with a new one.
     */
    private var contactNumberMenu: PopupMenu? = null

    /**
     * Activity-scoped, so the header button toggles the same bottom sheet that the host activity
     * uses.
     */
    private val bottomSheet: BottomSheetViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WorkerDetailsFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // copyContentToClipboard chooses the text by view id, so each of these four groups must
        // match one of its when branches or the long press is reported as unhandled.
        binding.locationGroup.setOnLongClickListener { view -> copyContentToClipboard(view) }
        binding.titleGroup.setOnLongClickListener { view -> copyContentToClipboard(view) }
        binding.contactGroup.setOnLongClickListener { view -> copyContentToClipboard(view) }

        // A short tap on the contact row opens the menu, and a long press still copies the number.
        binding.contactGroup.setOnClickListener { view -> showContactNumberMenu(view) }

        binding.notesGroup.setOnLongClickListener { view -> copyContentToClipboard(view) }

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.headerButton.setOnClickListener {
            bottomSheet.togglePosition()
        }
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed; a null location
        // is passed on unchanged.
        LocationService.locationData.observe(viewLifecycleOwner) { location: LocationDataSource.Location? ->
            viewModel.updateDistanceText(location)
        }
        // Pass the height of the image view to the view model once it is laid out.
        binding.workerImage.doOnLayout { view ->
            viewModel.thumbnailHeightPixels.value = view.height
        }
        //  Handle user tapping on location row
        binding.locationGroup.setOnClickListener {
            // The tap only acts when the worker has no location; otherwise this listener does
            // nothing further.
            val hasLocation = viewModel.hasLocation
            if (!hasLocation) {
                alertUnavailableLocationReason()
            }
        }
        setupShowDirectionAppsOptions()

        // Zoom to the worker on the map whenever a zoom event is raised
        val mapModel: MapViewModel by activityViewModels()
        // Each raised event zooms once with ZoomTo. It is skipped when the worker or its feature
        // is null.
        viewModel.zoomEvent.observeEvent(viewLifecycleOwner) {
            val geoElement = viewModel.worker.value?.feature
            if (geoElement != null) {
                mapModel.zoom(geoElement, MapZoomType.ZoomTo)
            }
        }
        // Zoom to the worker on the map when opening the fragment
        if (savedInstanceState == null && viewModel.isCompassNavigating.value != true) {
            val workerSegue: WorkerSegue by activityViewModels()
            val geoElement = viewModel.worker.value?.feature
            if(geoElement?.geometry != null){
                mapModel.zoom(geoElement,workerSegue.zoomType)
            }
        }
        return binding.root
    }

    /**
     * Dismissing here stops the popup from outliving the visible fragment.
     */
    override fun onStop() {
        super.onStop()
        contactNumberMenu?.dismiss()
    }

    // Copy the given content to the clipboard, and show the user that the content is copied.
    private fun copyContentToClipboard(view: View):Boolean {
        // Without a context the method returns false, so the long press counts as unhandled.
        val context = context ?: return false
        val clipboardLabel: String
        val textToCopy: String?
        when (view.id) {
            R.id.contactGroup -> {
                clipboardLabel = getString(R.string.contact_number_title)
                textToCopy = viewModel.worker.value?.contactNumber
            }
            R.id.locationGroup -> {
                clipboardLabel = getString(R.string.location_title)
                textToCopy = viewModel.location.value
            }
            R.id.notesGroup -> {
                clipboardLabel = getString(R.string.notes_title)
                textToCopy = viewModel.worker.value?.notes
            }
            R.id.titleGroup -> {
                clipboardLabel = getString(R.string.job_title_title)
                textToCopy = viewModel.worker.value?.title
            }
            else -> {
                // View isn't one of this fragment's.
                return false
            }
        }
        // If no clipboard service is returned, nothing is copied, but the snackbar still shows and
        // true is returned.
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("simple text", textToCopy)
        clipboard?.setPrimaryClip(clip)

        val message = String.format(getString(R.string.copy_snackbar_message_format), clipboardLabel)
        // The snackbar is anchored to the activity's content view rather than this fragment's
        // view.
        val view = activity?.findViewById<View>(android.R.id.content)
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        }
        return true
    }

    // Display a popup menu with options to call a worker, send a text message, add to contacts, and copy the contact number.
    @SuppressLint("RestrictedApi")
    private fun showContactNumberMenu(view: View): Boolean {
        // The themed wrapper applies the offset popup style. START gravity aligns the menu with
        // the anchor's start edge.
        val contextWrapper = ContextThemeWrapper(context, R.style.popupMenuStyle_Offset_Left)
        val popup = PopupMenu(contextWrapper, view)
        popup.menuInflater.inflate(R.menu.worker_contact_number, popup.menu)
        popup.gravity = Gravity.START
        // Every click returns true, including ids with no branch, so the menu always treats the
        // click as consumed. The copy item passes the contact row view, which selects the
        // contactGroup branch.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.call_item -> callContactNumber()
                R.id.send_message_item -> sendMessage()
                R.id.add_to_contacts_item -> addToContacts()
                R.id.copy_item -> copyContentToClipboard(view)
            }
            return@setOnMenuItemClickListener true
        }
        contactNumberMenu = popup
        popup.show()
        return true
    }

    private fun callContactNumber() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${viewModel.worker.value?.contactNumber}")))
    }

    private fun sendMessage() {
        // The smsto scheme opens a messaging app addressed to the worker's number.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${viewModel.worker.value?.contactNumber}")))
    }

    private fun addToContacts() {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
        // The contact name falls back to the userId when the worker has no name.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, viewModel.worker.value?.name ?: viewModel.worker.value?.userId)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, viewModel.worker.value?.contactNumber)
        startActivity(intent)
    }

    private fun setupShowDirectionAppsOptions() {
        // Each event is handled once. An empty list, or a fragment no longer attached to an
        // activity, shows no sheet.
        viewModel.showDirectionAppsOptions.observeEvent(viewLifecycleOwner) { items ->
            //Don't show if list is empty
            if (items.isEmpty()) {
                return@observeEvent
            }
            val activity = activity ?: return@observeEvent
            // Offer the available direction apps in an action sheet.
            val actionSheetModel: ActionSheetViewModel by activityViewModels()
            actionSheetModel.title = getString(R.string.directions_app)
            actionSheetModel.actions = items
            // Show the bottom sheet dialog fragment.
            val dialogFragment = ActionsBottomSheetDialogFragment()
            dialogFragment.show(activity.supportFragmentManager, "recentURI")
        }
    }

    // Displays an alert that the worker's location is unavailable.
    private fun alertUnavailableLocationReason() {
        val workerName = viewModel.worker.value?.name
        val title = getString(R.string.worker_location_unavailable_title)
        // A null or empty name selects the unnamed message; any other name is formatted into the
        // named message.
        val message = if(workerName.isNullOrEmpty()){
            getString(R.string.worker_location_unavailable_message_unnamed)
        }else{
            getString(R.string.worker_location_unavailable_message, workerName)
        }
        alert(title,message,null,null)
    }
}
