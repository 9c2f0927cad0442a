/*
 * Displays and edits one assignment: it binds the layout to an AssignmentDetailsViewModel and
 * turns that view model's live data and one-shot events into lists, popup menus, dialogs,
 * snackbars, map zooms, navigation and external camera, gallery, dialer and contacts activities.
 * User taps call back into the view model, which later publishes events that the observers
 * registered in onCreateView react to. Camera, video and gallery results come back through
 * onActivityResult and are passed to the view model as photo or video attachments, and the pending
 * photo file name is saved across recreation. Activity-scoped view models carry the actions
 * toolbar visibility, map zooms, action sheets and quick look callbacks. alertDialog tracks the
 * current dialog so onStop can dismiss it along with any open popup menus.
 */
package com.esri.workforce

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.doOnLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.authentication.UserService
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.popupui.attachments.AttachmentViewModel
import com.esri.utilities.ActionToolbarViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.Privacy
import com.esri.utilities.ShowErrorAlert
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.actionsheet.ActionSheetViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.attachments.QuickLookDependencyViewModel
import com.esri.utilities.attachments.QuickLookItem
import com.esri.utilities.extensions.alert
import com.esri.utilities.extensions.getCapturePhotoIntent
import com.esri.utilities.extensions.getCaptureVideoIntent
import com.esri.utilities.extensions.isNullOrEmpty
import com.esri.utilities.extensions.getPickFromPhotoGalleryIntent
import com.esri.utilities.extensions.singleLineInputPrompt
import com.esri.utilities.getDiskCacheDir
import com.esri.utilities.isEllipsized
import com.esri.utilities.observeEvent
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.databinding.AssignmentDetailsFragmentBinding
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.Assignment
import com.esri.workforce.workforce.currentWorkForceCapability
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlin.properties.Delegates

import kotlinx.coroutines.launch

/**
 * Bundle key under which onSaveInstanceState stores the pending camera photo file name and
 * onViewStateRestored reads it back.
 */
private const val KEY_PHOTO_FILE_NAME = "photo_file_name"

/**
 * Fragment containing the details of an assignment
 */
class AssignmentDetailsFragment : Fragment(), QuickLookDependencyViewModel.Callbacks {

    // The view model for this fragment.
    val viewModel: AssignmentDetailsViewModel by viewModels {
        // The factory runs on first access of viewModel and throws IllegalArgumentException when
        // there is no user with a current workforce capability, or when the activity-scoped
        // AssignmentSegue holds no assignment, so both must be set before this fragment is used.
        val user = UserService.user
        val currentWorkForceCapability = user?.currentWorkForceCapability
            ?: throw IllegalArgumentException("No Active Workforce Capability")
        // The assignment comes from the AssignmentSegue shared with the activity, which is how the
        // caller hands in the selected assignment.
        val assignment = activityViewModels<AssignmentSegue>().value.assignment
            ?: throw IllegalArgumentException("No assignment")
        // Activity-scoped, so the details view model and other screens in the same activity share
        // one compass navigation state.
        val compassNavigationViewModel: CompassNavigationViewModel by activityViewModels()
        // The factory gets the assignment, the capability, the shared location data, the compass
        // model and the application.
        AssignmentDetailViewModelFactory(
            assignment,
            currentWorkForceCapability,
            LocationService.locationData,
            compassNavigationViewModel,
            requireActivity().application
        )
    }

    /**
     * Activity-scoped, so the actions toolbar lives outside this fragment; its showToolbar flag is
     * written here on note editing, on draws, on detach and when navigating back.
     */
    private val actionToolbarViewModel: ActionToolbarViewModel by activityViewModels()

    // Keep a reference to the photo file name taken using the default camera app
    private var photoFileName: String? = null
    /**
     * Set while an attachment popup is showing and reset to null by that popup's dismiss listener;
     * onStop dismisses it.
     */
    private var attachmentPopupMenu: PopupMenu? = null
    /**
     * Most recent dispatcher contact menu, dismissed in onStop.
     */
    private var dispatcherNumberMenu: PopupMenu? = null
    /**
     * Non-null only while the status options popup is showing; its dismiss listener resets it to
     * null.
     */
    private var menuPopupHelper: MenuPopupHelper? = null

    /**
     * When false, the next dismiss of the status popup skips
     * viewModel.clearAssignmentStatusOptions(); onStop sets it to false before dismissing, and the
     * dismiss listener sets it back to true.
     */
    private var clearAssignmentStatusOptions = true
    /**
     * Same rule as above for the attachment popup and viewModel.clearAttachmentOptions().
     */
    private var clearAttachmentOptions = true

    /**
     * Window soft input mode saved when note editing starts and restored when it ends; null until
     * editing has started once.
     */
    private var softInputMode: Int? = null

    /**
     * Kept so onDestroy can unregister the scroll-on-insert observer from the attachments adapter.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * These views are assigned in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionStatusImage: ImageView
    private lateinit var noteTextInputEditText: TextInputEditText
    private lateinit var attachmentsRecyclerView: RecyclerView
    lateinit var descriptionTextView: TextView
    private lateinit var actionsGroup: ConstraintLayout
    private lateinit var attributesNestedScrollView: NestedScrollView

    // The directions apps currently available on the device, refreshed on resume.
    private var validDirectionsOptions: List<DirectionsProviderOption> by Delegates.observable(listOf()) {
            _, _, _ ->
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ensure the selected feature on the map persists across recreation
        if (savedInstanceState != null) {
            // Runs only on recreation; reading viewModel here also creates it, so the factory
            // checks above run at this point. Features whose table's layer is not a FeatureLayer
            // are skipped by the safe cast.
            viewModel.assignment.value?.feature?.let { feature ->
                val layer = feature.featureTable?.layer as? FeatureLayer
                layer?.selectFeature(feature)
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The permission snackbar observers use viewLifecycleOwner, which exists only after
     * onCreateView, so they are registered here rather than in onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialize the permission alerts
        setupPermissionSnackbars()
    }

    /**
     * Every listener and observer is registered against viewLifecycleOwner, so they are dropped
     * with the view and registered again each time the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // lifecycleOwner lets the bound live data refresh the views, and constants exposes the
        // AssignmentDetailsViewModel companion to layout expressions.
        val binding = AssignmentDetailsFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@AssignmentDetailsFragment
            viewModel = this@AssignmentDetailsFragment.viewModel
            constants = AssignmentDetailsViewModel
        }

        // Only these views are kept; the binding itself is not stored in a field.
        descriptionTextView = binding.description
        noteTextInputEditText = binding.noteTextInputEditText
        attributesNestedScrollView = binding.attributesNestedScrollView
        actionsGroup = binding.actionsGroup
        attachmentsRecyclerView = binding.attachmentsRecyclerView
        actionStatusImage = binding.actionStatusImage

        // Setup the copy text to clipboard on long click
        binding.locationGroup.setOnLongClickListener(::copyContentToClipboard)
        // cancelNoteEditing returns false, so touching a group ends note editing without consuming
        // the touch, and the long click above still fires.
        binding.locationGroup.setOnTouchListener(::cancelNoteEditing)

        binding.descriptionGroup.setOnLongClickListener(::copyContentToClipboard)
        binding.descriptionGroup.setOnTouchListener(::cancelNoteEditing)

        binding.priorityGroup.setOnLongClickListener(::copyContentToClipboard)
        binding.priorityGroup.setOnTouchListener(::cancelNoteEditing)

        binding.DueDateGroup.setOnLongClickListener(::copyContentToClipboard)
        binding.DueDateGroup.setOnTouchListener(::cancelNoteEditing)

        binding.assignedByGroup.setOnLongClickListener(::copyContentToClipboard)
        // The assigned-by group opens the dispatcher contact menu on tap instead of a touch
        // listener; showDispatcherNumberMenu clears the note focus itself.
        binding.assignedByGroup.setOnClickListener { showDispatcherNumberMenu(it) }

        binding.IDGroup.setOnLongClickListener(::copyContentToClipboard)
        binding.IDGroup.setOnTouchListener(::cancelNoteEditing)

        // Show the assignment status options when the status image is tapped
        binding.actionStatusImage.setOnClickListener(::showStatusContextMenu)

        // Touches on the scroll view and the other sections also end note editing.
        binding.attributesNestedScrollView.setOnTouchListener(::cancelNoteEditing)
        binding.assignmentInfo.setOnTouchListener(::cancelNoteEditing)
        binding.attachmentsGroup.setOnTouchListener(::cancelNoteEditing)

        // These observers start only after the status image's first layout; doOnLayout runs the
        // block at once if the view is already laid out.
        binding.actionStatusImage.doOnLayout {
            // Setup the assignment status options pop up menu
            setupStatusOptionsPopupMenu()
            // Prepare the AlertDialog to prompt the user for the reason
            // they're declining an assignment.
            setupDeclineReasonAlertDialog()
        }

        // The attachment popup observer likewise starts only after the list's first layout.
        binding.attachmentsRecyclerView.doOnLayout {
            // Setup the attachment context menu pop up
            setupAttachmentPopupMenu()
        }

        // Setup the action sheet for the direction apps
        setupShowDirectionAppsOptions()

        // Setup the action sheet to choose attachment type
        setupAttachOptionsActionSheet()

        // Setup navigation on the close button
        binding.closeButton.setOnClickListener { navigateBack() }

        // Setup the "see more" button for the details section of the assignment
        binding.description.doOnLayout {
            // layout is null until the text has been laid out; in that case the check is retried
            // once after the view's pending work, and skipped if layout is still null.
            if (descriptionTextView.layout != null) {
                updateShowMoreVisibility(descriptionTextView.layout)
            } else {
                descriptionTextView.post { descriptionTextView.layout?.let { updateShowMoreVisibility(it) } }
            }
        }

        // Pop back when the view model requests to close the details
        viewModel.closeEvent.observeEvent(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        // Activity-scoped map view model, used both for zoom events and for the initial zoom
        // below.
        val mapViewModel: MapViewModel by activityViewModels()

        // Zooms in on the feature whenever the zoom event is observed.
        viewModel.zoomEvent.observeEvent(viewLifecycleOwner) {
            // Nothing happens when the assignment or its feature is null.
            viewModel.assignment.value?.feature?.let { feature ->
                mapViewModel.zoom(feature as GeoElement, MapZoomType.ZoomTo)
            }
        }

        // Register an observer that updates the UI based on changes to the editingNote live data variable
        viewModel.editingNote.observe(viewLifecycleOwner) { onEditingNoteChanged(it) }

        // Show or hide the keyboard when the note gains or loses focus
        noteTextInputEditText.setOnFocusChangeListener { view, hasFocus -> onNoteFocusChanged(view, hasFocus) }

        // Register an observer to update attachments when it changes
        attachmentsRecyclerView.apply {
            // Each attachment's thumbnail generation is started before the list is submitted to
            // the adapter.
            val attachmentsAdapter = AttachmentsAdapter()
            adapter = attachmentsAdapter
            viewModel.attachments.observe(viewLifecycleOwner) { attachments ->
                attachments.forEach { it.generateAttachmentThumbnail() }
                attachmentsAdapter.submitList(attachments)
            }
            // Scrolls to the first inserted row so a newly added attachment comes into view.
            val observer = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    smoothScrollToPosition(positionStart)
                }
            }
            attachmentsAdapter.registerAdapterDataObserver(observer)
            // Saved so onDestroy can unregister it.
            adapterDataObserver = observer
        }

        // Observe the takePhotoEvent
        viewModel.takePhotoEvent.observeEvent(viewLifecycleOwner) {
            // The event is dropped when the fragment has no context.
            context ?: return@observeEvent
            // A random UUID names the capture file in the app's files directory; the name, not the
            // Uri, is kept in photoFileName so onActivityResult can rebuild the File, and
            // onSaveInstanceState keeps it across recreation.
            val fileName = UUID.randomUUID().toString()
            photoFileName = fileName
            val imagePath = File(context!!.applicationContext.filesDir, fileName)
            // FileProvider exposes the file to the camera app as a content Uri under the authority
            // from R.string.file_provider.
            val imageUri = FileProvider.getUriForFile(requireActivity(), resources.getString(R.string.file_provider), imagePath)
            // When no capture intent can be built, nothing is launched or tracked.
            getCapturePhotoIntent(imageUri)?.let {
                tryStartActivityForResult(it, Activities.TAKE_PHOTO)
                AnalyticsEvents.Attachments.TakePhoto.track()
            }
        }

        // Observe the takeVideoEvent
        viewModel.takeVideoEvent.observeEvent(viewLifecycleOwner) {
            // The recorded video comes back as a Uri in the result intent's data.
            getCaptureVideoIntent()?.let {
                tryStartActivityForResult(it, Activities.TAKE_VIDEO)
                AnalyticsEvents.Attachments.RecordVideo.track()
            }
        }

        // Observe the showPhotoLibraryEvent
        viewModel.showPhotoLibraryEvent.observeEvent(viewLifecycleOwner) {
            getPickFromPhotoGalleryIntent()?.let {
                tryStartActivityForResult(it, Activities.PICK_FROM_LIBRARY)
                AnalyticsEvents.Attachments.AttachFromPhotoLibrary.track()
            }
        }

        // Observe the showRecordAudioEvent
        viewModel.showRecordAudioEvent.observeEvent(viewLifecycleOwner) {
            // Create the action
            val action = AssignmentDetailsFragmentDirections.assignmentDetailsToRecordAudio()
            // Navigate using that action
            findNavController().navigate(action)
            AnalyticsEvents.Attachments.RecordAudio.track()
        }

        // Observe the showRecordAudioPermissionSnackbarEvent
        viewModel.showRecordAudioPermissionSnackbarEvent.observeEvent(viewLifecycleOwner) {
            // The snackbar is shown on the activity's content view and its text may wrap to three
            // lines.
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Privacy.recordAudioAccessDeniedSnackbar(view).also { snackbar ->
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
                }.show()
            }
        }

        // Observe the showQuickLookEvent
        viewModel.showQuickLookEvent.observeEvent(viewLifecycleOwner) { quickLookItems ->
            // Create the action
            val action = BottomSheetNavigationDirections.quickLookContent(quickLookItems.toTypedArray())
            // Set up the quick look callbacks on the activity scoped view model
            val viewModel: QuickLookDependencyViewModel by activityViewModels()
            // callbacks points at this fragment, so the quick look screen's rename, remove and
            // save buttons go through the canX and X methods below.
            viewModel.appBarConfiguration = Settings.appBarConfiguration
            viewModel.callbacks = this
            // Navigate using that action
            findNavController().navigate(action)
        }

        // Observe the show error alert
        viewModel.showErrorAlert.observe(viewLifecycleOwner) { error ->
            error ?: return@observe
            // A null value means there is no error to show.
            showErrorAlert(error)
        }

        // Observe the show assignment removed alert event
        viewModel.showAssignmentRemovedAlertEvent.observeEvent(viewLifecycleOwner) {
            showAssignmentRemovedAlert()
        }

        // Register an observer to update actions when it changes
        binding.actionsRecyclerView.apply {
            val actionsAdapter = ActionsAdapter()
            adapter = actionsAdapter
            viewModel.actions.observe(viewLifecycleOwner) { actions ->
                actionsAdapter.submitList(actions)
                // The same actions feed both the inline list and the shared actions toolbar.
                createActionsToolbar(actions)
            }
        }

        // Observe audio files path
        val recordAudioSegueViewModel: RecordAudioSegueViewModel by navGraphViewModels(R.id.bottom_sheet_navigation)
        // Scoped to the bottom sheet navigation graph, so the record audio screen and this
        // fragment share it; an empty path is ignored.
        recordAudioSegueViewModel.audioFilePathEvent.observeEvent(viewLifecycleOwner) { audioFilePath ->
            if (audioFilePath.isEmpty()) {
                return@observeEvent
            }

            viewModel.attachAudioFile(audioFilePath)
        }

        // On attach the actions group gets an on-draw listener that keeps the toolbar visibility
        // in step with scrolling; on detach the listener is removed and the toolbar hidden.
        actionsGroup.addOnAttachStateChangeListener(stateChangeListener)

        binding.headerButton.setOnClickListener { onHeaderButtonClick() }

        // Zoom to the assignment unless restoring state or navigating with the compass
        if (savedInstanceState == null && viewModel.isCompassNavigating.value != true) {
            // zoomType comes from the segue, so the caller chooses how the map frames the feature.
            val assignmentSegue: AssignmentSegue by activityViewModels()
            viewModel.assignment.value?.feature?.let { feature ->
                // Ask the MapViewModel to zoom to the feature.
                mapViewModel.zoom(feature as GeoElement, assignmentSegue.zoomType)
            }
        }

        // Apply a status change requested through an app URL
        handleAppUrlRequest()

        return binding.root
    }

    // Updates the visibility of the see more/less button
    // based on whether the details section text is ellipsized.
    fun updateShowMoreVisibility(layout: Layout) {
        // Only ever sets showSeeMore to true, never back to false; for example, a layout with
        // MAX_LINES + 1 lines shows the button even when the text is not ellipsized.
        if (descriptionTextView.isEllipsized() ||
            layout.lineCount > AssignmentDetailsViewModel.MAX_LINES) {
            viewModel.showSeeMore.value = true
        }
    }

    // Updates the note field and the soft input mode when note editing starts or ends
    private fun onEditingNoteChanged(editingNote: Boolean) {
        // Ending an edit restores the saved soft input mode, recomputes the toolbar and clears
        // focus, which fires onNoteFocusChanged to hide the keyboard and save the note.
        if (!editingNote) {
            softInputMode?.let {
                // Restore original soft input mode
                requireActivity().window.setSoftInputMode(it)
            }

            updateActionToolbar()
            noteTextInputEditText.clearFocus()
        } else {
            // Cache the previous soft input mode so it can be restored when editing ends.
            softInputMode = requireActivity().window.attributes.softInputMode

            // Resize the window for the keyboard while editing the note.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            // Hide the actions toolbar while editing the note
            actionToolbarViewModel.showToolbar.value = false

            // The field is made focusable, clickable and visible before requestFocus, which then
            // fires onNoteFocusChanged to show the keyboard.
            noteTextInputEditText.let { noteText ->
                noteText.isFocusable = true
                noteText.isClickable = true
                noteText.visibility = View.VISIBLE
                noteText.isFocusableInTouchMode = true

                noteText.requestFocus()
            }
        }
    }

    // Shows or hides the keyboard based on the note's focus
    private fun onNoteFocusChanged(view: View, hasFocus: Boolean) {
        // Returns early when there is no context or no input method manager.
        context ?: return
        val inputMethodManager =
            ContextCompat.getSystemService(context!!, InputMethodManager::class.java) ?: return

        if (hasFocus) {
            // Start editing if it's not already happening
            if (viewModel.editingNote.value == false) { viewModel.toggleEditingNote() }
            inputMethodManager.showSoftInput(noteTextInputEditText, InputMethodManager.SHOW_IMPLICIT)
        } else if (inputMethodManager.isActive) {
            // On losing focus, the keyboard is hidden and the note saved only while the input
            // method is active.
            inputMethodManager.hideSoftInputFromWindow(noteTextInputEditText.windowToken, 0)
            viewModel.updateNote()
        }
    }

    // Toggles the bottom sheet position when its header button is tapped
    private fun onHeaderButtonClick() {
        // Activity-scoped, so the bottom sheet container observing it sees the toggle.
        val model: BottomSheetViewModel by activityViewModels()
        model.togglePosition()
    }

    /**
     * Only publishes the actions; whether the toolbar shows is decided in updateActionToolbar.
     */
    private fun createActionsToolbar(actions: List<ActionViewModel>) {
        actionToolbarViewModel.actions.value = actions
    }

    /**
     * Each write happens only when the value differs, because this runs on every draw and a
     * repeated write would notify observers again.
     */
    private fun updateActionToolbar() {
        // isNullOrEmpty() != false is true both for a null list and for an empty one, and the
        // toolbar is then hidden.
        if (viewModel.actions.value?.isNullOrEmpty() != false) {
            if (actionToolbarViewModel.showToolbar.value != false) {
                actionToolbarViewModel.showToolbar.value = false
            }
            return
        }
        val scrollBounds = Rect()
        attributesNestedScrollView.getHitRect(scrollBounds)
        // getGlobalVisibleRect returns true when any part of actionsGroup is on screen, so the
        // toolbar shows only once the inline actions are scrolled fully out of view.
        val isCompletelyVisible = actionsGroup.getGlobalVisibleRect(scrollBounds)
        if (actionToolbarViewModel.showToolbar.value != isCompletelyVisible.not()) {
            actionToolbarViewModel.showToolbar.value = isCompletelyVisible.not()
        }
    }

    /**
     * Actions and the list of installed directions apps are rebuilt each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateActions()
        validDirectionsOptions = DirectionsProviderOption.allAvailableCases(requireContext())
    }

    /**
     * Unregisters the scroll observer added in onCreateView from the attachments adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        val adapter = attachmentsRecyclerView.adapter as? AttachmentsAdapter
        adapter?.let { adapterDataObserver?.let { observer -> it.unregisterAdapterDataObserver(observer) } }
    }

    // Handles the results of the camera, video and photo library activities
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches by request code; resultCode is not read, so a capture with no result is
        // detected by a missing file or a missing data Uri.
        when (requestCode) {
            Activities.TAKE_PHOTO -> {
                context ?: return
                // The name is cleared before use, so a later result cannot attach the same file
                // twice.
                val fileName = photoFileName ?: return
                photoFileName = null

                val file = File(context!!.applicationContext.filesDir, fileName)
                // No file means the camera wrote nothing, and nothing is attached.
                if (!file.exists()) { return }
                // Attaching runs in lifecycleScope, and the capture file is deleted once
                // attachPhoto returns.
                lifecycleScope.launch {
                    viewModel.attachPhoto(file)
                    file.delete()
                }
            }
            Activities.TAKE_VIDEO -> {
                // No data Uri means there is nothing to attach.
                data?.data?.let { viewModel.attachVideo(it) }
            }
            Activities.PICK_FROM_LIBRARY -> {
                val uri = data?.data ?: return

                // The MIME type from the content resolver picks the path: a type without "image",
                // such as "video/mp4", is attached as video by Uri, while "image/jpeg" is copied
                // to a file first.
                val contentType = context?.contentResolver?.getType(uri) ?: return
                if (contentType.contains("image") == false) {
                    viewModel.attachVideo(uri)
                } else {
                    try {
                        context!!.run {
                            // The picked image is copied into a uniquely named disk cache file,
                            // because attachPhoto takes a File; readBytes loads the whole image
                            // into memory. The copy is deleted after attaching.
                            val file = File(getDiskCacheDir(this), UUID.randomUUID().toString())
                            FileOutputStream(file).use { outputStream ->
                                contentResolver?.openInputStream(uri)?.use { outputStream.write(it.readBytes()) }
                            }
                            lifecycleScope.launch {
                                viewModel.attachPhoto(file)
                                file.delete()
                            }
                        }
                    } catch (e: Exception) { }
                }
            }
        }
    }

    // Saves the pending photo file name so it survives the fragment being recreated
    override fun onSaveInstanceState(outState: Bundle) {
        // Only a pending capture is saved; otherwise the key is absent and onViewStateRestored
        // leaves photoFileName alone.
        if (photoFileName != null) {
            outState.putString(KEY_PHOTO_FILE_NAME, photoFileName)
        }
        super.onSaveInstanceState(outState)
    }

    // Restores the pending photo file name if it was saved
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey(KEY_PHOTO_FILE_NAME)) {
                photoFileName = it.getString(KEY_PHOTO_FILE_NAME)
            }
        }
        super.onViewStateRestored(savedInstanceState)
    }

    // Dismiss any open dialogs and popup menus
    override fun onStop() {
        // cachedReason is set before dismissal and later used as the decline prompt's initial
        // text.
        alertDialog?.let { alertDialog ->
            viewModel.cachedReason = reasonEditText?.text?.toString() ?: ""
            alertDialog.dismiss()
        }

        menuPopupHelper?.let {
            // The flags are cleared before dismissing, so the dismiss listeners leave the view
            // model's options in place when the screen stops.
            clearAssignmentStatusOptions = false
            it.dismiss()
        }
        attachmentPopupMenu?.let {
            clearAttachmentOptions = false
            it.dismiss()
        }
        dispatcherNumberMenu?.dismiss()
        super.onStop()
    }

    /**
     * Quick look offers rename and remove only while the assignment status is Started.
     */
    override fun canRenameAttachment(quickLookItem: QuickLookItem): Boolean {
        return viewModel.status.value == Assignment.Status.Started
    }

    override fun renameAttachment(quickLookItem: QuickLookItem) {
        findAttachment(quickLookItem)?.let { renameAttachment(it) }
    }

    override fun canRemoveAttachment(quickLookItem: QuickLookItem): Boolean {
        return viewModel.status.value == Assignment.Status.Started
    }

    override fun removeAttachment(quickLookItem: QuickLookItem, anchorView: View) {
        findAttachment(quickLookItem)?.let { removeAttachment(it, anchorView) }
    }

    /**
     * Save is offered only when a matching attachment exists and reports isSaveAvailable.
     */
    override fun canSaveAttachment(quickLookItem: QuickLookItem): Boolean {
        return findAttachment(quickLookItem)?.isSaveAvailable ?: false
    }

    override fun saveAttachment(quickLookItem: QuickLookItem, anchorView: View) {
        // Saving waits for the write storage permission check.
        findAttachment(quickLookItem)?.run {
            checkWriteExternalStoragePermissions { saveAttachment(this, anchorView) }
        }
    }

    private fun findAttachment(quickLookItem: QuickLookItem): AttachmentViewModel? {
        // Matches on file path; null when nothing matches or attachments have not loaded, and the
        // callers then do nothing.
        return viewModel.attachments.value?.firstOrNull {
            it.attachment.filePath == quickLookItem.filePath
        }
    }

    // Finds the assignment option statuses for the selected assignment allowed to be set
    private fun showStatusContextMenu(view: View) {
        viewModel.findAssignmentStatusOptions()
    }

    // Removes the focus from the note field, which hides the keyboard
    private fun cancelNoteEditing(v: View, event: MotionEvent): Boolean {
        // Returns false so the touch is not consumed and clicks, long clicks and scrolling still
        // work.
        noteTextInputEditText.clearFocus()
        return false
    }

    // Copies the value of the associated text to the clipboard
    @SuppressLint("NonConstantResourceId")
    private fun copyContentToClipboard(view: View): Boolean {
        // Returns true only when a copy happened; an unknown view id returns false so the long
        // click is not consumed.
        context ?: return false
        val copyValue: String?
        val copyLabelValue: String
        when(view.id) {
            R.id.assignedByGroup -> {
                // The dispatcher name falls back to an empty string; the other fields pass their
                // live data value as is.
                copyValue = viewModel.dispatcher.value?.name ?: ""
                copyLabelValue = getString(R.string.details_assigned_by_title)
            }
            R.id.DueDateGroup -> {
                copyValue = viewModel.dueDate.value
                copyLabelValue = getString(R.string.due_date_title)
            }
            R.id.descriptionGroup -> {
                copyValue = viewModel.description.value
                copyLabelValue = getString(R.string.description_title)
            }
            R.id.IDGroup -> {
                copyValue = viewModel.ID.value
                copyLabelValue = getString(R.string.id_title)
            }
            R.id.locationGroup -> {
                copyValue = viewModel.location.value
                copyLabelValue = getString(R.string.location_title)
            }
            R.id.priorityGroup -> {
                copyValue = viewModel.priority.value
                copyLabelValue = getString(R.string.priority_title)
            }
            else -> { return false }
        }

        // Copy the selected value to the clipboard
        context!!.run {
            // Get the clipboard service
            val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)

            // Create a new clip data object
            val clip = ClipData.newPlainText("simple text", copyValue)

            // Copy the clip data object to the clipboard service
            clipboard?.setPrimaryClip(clip)

            // Notify the user with a snackbar
            val copyMessage = getString(R.string.copy_snackbar_message_format)
            // The field title fills the format; for a hypothetical format "%s copied" and the
            // title "Priority", the message reads "Priority copied".
            val snackbarMessage = String.format(copyMessage, copyLabelValue)

            // Show the snackbar with the view associating with this context
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Snackbar.make(view, snackbarMessage, Snackbar.LENGTH_SHORT).also {
                    it.show()
                }
            }
            return true
        }
    }

    /**
     * Both observers show the matching privacy snackbar on the content view with text wrapping to
     * up to three lines.
     */
    private fun setupPermissionSnackbars() {
        // Observe the showLocationPermissionSnackbarEvent
        viewModel.showLocationPermissionSnackbarEvent.observeEvent(viewLifecycleOwner) {
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Privacy.locationAccessDeniedSnackbar(view).also { snackbar ->
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
                }.show()
            }
        }

        // Observe the showCameraPermissionSnackbarEvent
        viewModel.showCameraPermissionSnackbarEvent.observeEvent(viewLifecycleOwner) {
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Privacy.cameraAccessDeniedSnackbar(view).also { snackbar ->
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
                }.show()
            }
        }
    }

    // Observe the showAttachmentOptionsMenu
    @SuppressLint("RestrictedApi")
    private fun setupAttachmentPopupMenu() {
        // A null model means no menu is requested.
        viewModel.showAttachmentOptionsMenu.observe(viewLifecycleOwner) { model ->
            model ?: return@observe
            val adapter = attachmentsRecyclerView.adapter as? AttachmentsAdapter ?: return@observe
            // The tapped attachment is scrolled into view before its view holder is looked up;
            // when no holder is found, no menu is shown.
            val position = adapter.currentList.indexOf(model)
            attachmentsRecyclerView.scrollToPosition(position)
            // Get the view holder to display the popup menu relative to that view holder's index
            val anchorView = attachmentsRecyclerView.findViewHolderForAdapterPosition(position)?.itemView ?: return@observe
            context?.let { AppContext ->
                val popupMenu = PopupMenu(AppContext, anchorView)
                popupMenu.menuInflater.inflate(R.menu.attachment_options, popupMenu.menu)

                // Show the save option if available
                popupMenu.menu.findItem(R.id.save_image_attachment)?.isVisible = model.isSaveAvailable
                // Show the remove option only while the assignment is started
                popupMenu.menu.findItem(R.id.remove_attachment)?.isVisible = viewModel.status.value == Assignment.Status.Started
                // Show the rename option only while the assignment is started
                popupMenu.menu.findItem(R.id.rename_attachment)?.isVisible = viewModel.status.value == Assignment.Status.Started

                // Every item click, whichever item it is, clears the attachment options in the
                // view model.
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.remove_attachment -> {
                            removeAttachment(model, null)
                        }
                        R.id.rename_attachment -> {
                            renameAttachment(model)
                        }
                        R.id.save_image_attachment -> {
                            checkWriteExternalStoragePermissions { saveAttachment(model, null) }
                        }
                    }
                    viewModel.clearAttachmentOptions()
                    true
                }
                // Unless onStop suppressed it, dismissal clears the options; the flag and the
                // popup reference are then reset.
                popupMenu.setOnDismissListener {
                    if (clearAttachmentOptions) {
                        viewModel.clearAttachmentOptions()
                    }
                    clearAttachmentOptions = true
                    this@AssignmentDetailsFragment.attachmentPopupMenu = null
                }
                popupMenu.gravity = Gravity.CENTER
                attachmentPopupMenu = popupMenu
                popupMenu.show()
            }
        }
    }

    // Runs the callback right away when writing to external storage is allowed,
    // otherwise asks for the permission first
    private fun checkWriteExternalStoragePermissions(callback: () -> Unit) {
        if (Privacy.checkWriteExternalStorageAuthorization() == Privacy.PrivacyAccessResult.Granted) {
            callback()
        } else {
            // When not yet granted, the callback is handed to handleWriteExternalStoragePermission
            // inside lifecycleScope.
            lifecycleScope.launch {
                handleWriteExternalStoragePermission(callback, this@AssignmentDetailsFragment)
            }
        }
    }

    // Saves the attachment
    fun saveAttachment(attachment: AttachmentViewModel, anchorView: View?) {
        // Runs in lifecycleScope, so a save still in progress is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            saveAttachmentAndReport(attachment, this@AssignmentDetailsFragment, anchorView)
        }
    }

    // Removes the attachment from the assignment and displays a snackbar when complete
    private fun removeAttachment(attachment: AttachmentViewModel, anchorView: View?) {
        // From quick look, anchorView places the snackbar over that view's root; from the popup it
        // is null and the activity's content view is used.
        lifecycleScope.launch {
            val removed = viewModel.removeAttachment(attachment)
            if (removed) {
                val snackbarMessage = getString(R.string.removed_attachment_snackbar_message)
                activity?.let {
                    it.findViewById<View>(android.R.id.content)?.let { view ->
                        Snackbar.make(anchorView?.rootView ?: view, snackbarMessage, Snackbar.LENGTH_SHORT).also { snackbar ->
                            anchorView?.let { anchor -> snackbar.anchorView = anchor }
                        }.also { it.show() }
                    }
                }
            } else {
                // false shows the remove variant of the failure alert.
                showAttachmentFailedError(false)
            }
        }
    }

    // Prompt the user for the new name of the attachment
    private fun renameAttachment(attachment: AttachmentViewModel) {
        val alertTitle = resources.getString(R.string.rename_attachment_alert_title)
        val alertAction = resources.getString(R.string.rename_attachment_alert_button)
        val alertPlaceholder = resources.getString(R.string.rename_attachment_hint)
        // The dialog is tracked in alertDialog so onStop can dismiss it; both callbacks reset the
        // reference, and the current title prefills the field, or empty when unknown.
        alertDialog = singleLineInputPrompt(
                title = alertTitle,
                message = "",
                positiveButtonTitle = alertAction,
                initialText = attachment.title.value ?: "",
                hintText = alertPlaceholder,
                positiveCallback = {
                    alertDialog = null
                    lifecycleScope.launch { renameAttachmentAndReport(attachment, it, this@AssignmentDetailsFragment) }
                },
                cancelCallback = { alertDialog = null })
    }

    // Observe the showDirectionAppsOptions
    private fun setupShowDirectionAppsOptions() {
        // Empty option lists are ignored; otherwise the shared ActionSheetViewModel gets its title
        // and actions before the sheet is created and shown.
        viewModel.showDirectionAppsOptions.observeEvent(viewLifecycleOwner) { options ->
            if (options.isEmpty()) {
                return@observeEvent
            }
            activity ?: return@observeEvent

            val viewModel: ActionSheetViewModel by activityViewModels()

            viewModel.title = getString(R.string.directions_app)
            viewModel.actions = options
            // This sheet is kept in modalBottomSheet so it can be dismissed later; the attach
            // options sheet below is not kept.
            modalBottomSheet = ActionsBottomSheetDialogFragment()
            modalBottomSheet?.show(activity!!.supportFragmentManager, "recentURI")
        }
    }

    // Observe the showAttachOptions event
    private fun setupAttachOptionsActionSheet() {
        viewModel.showAttachOptions.observeEvent(viewLifecycleOwner) { options ->
            if (options.isEmpty()) {
                return@observeEvent
            }
            activity ?: return@observeEvent

            val viewModel: ActionSheetViewModel by activityViewModels()

            viewModel.title = getString(R.string.attach)
            viewModel.actions = options
            val attachOptionsSheet = ActionsBottomSheetDialogFragment()
            attachOptionsSheet.show(activity!!.supportFragmentManager, "recentURI")
        }
    }

    // Observe the showOptionsMenu
    @SuppressLint("RestrictedApi")
    private fun setupStatusOptionsPopupMenu() {
        viewModel.showOptionsMenu.observe(viewLifecycleOwner) { actions ->
            if (actions.isEmpty()) {
                return@observe
            }
            val context = context ?: return@observe
            // Create the menu builder for the context menu popup
            val popupMenuItems = MenuBuilder(context)
            actions.run {
                // Item ids are the options' positions 0, 1, 2 and so on; each item runs its own
                // option's callback, so the id is never used to dispatch.
                var index = 0
                for (option in this) {
                    val id = index++
                    popupMenuItems.add(0, id, 0, option.title).also {
                        it.icon = option.icon
                        it.setOnMenuItemClickListener { _ ->
                            option.callback()
                            true
                        }
                    }
                }
            }

            // Create a wrapper to adjust the style of the menu
            val wrapper = ContextThemeWrapper(context, R.style.popupMenuStyle)

            // Create a popup
            val popupMenu = MenuPopupHelper(wrapper, popupMenuItems, actionStatusImage)
            popupMenu.setForceShowIcon(true)
            // Unless onStop suppressed it, dismissal clears the view model's status options; the
            // flag and the helper reference are then reset.
            popupMenu.setOnDismissListener {
                if (clearAssignmentStatusOptions) { viewModel.clearAssignmentStatusOptions() }
                clearAssignmentStatusOptions = true
                menuPopupHelper = null
            }

            // Align the right edge of the menu with the right edge of the action image
            popupMenu.setGravity(Gravity.END)

            // Associate this popup helper to avoid prematurely clearing the assignment status options
            menuPopupHelper = popupMenu

            // Show the menu
            popupMenu.show()
        }
    }

    // Pop the current fragment off the back stack, returning to the back stack fragment
    private fun navigateBack() {
        // The shared toolbar is hidden before popping, so it does not remain over the previous
        // screen.
        actionToolbarViewModel.showToolbar.value = false
        findNavController().popBackStack()
    }

    // Show an alert notifying the user that the assignment was removed
    private fun showAssignmentRemovedAlert() {
        val title = resources.getString(R.string.details_assignment_removed_title)
        val message = resources.getString(R.string.details_assignment_removed_message)
        // Both buttons close the details screen as well as clearing the tracked dialog.
        alertDialog = alert(
            title = title,
            message = message,
            cancelCallback = {
                navigateBack()
                alertDialog = null
             },
            positiveCallback = {
                navigateBack()
                alertDialog = null
            }
        )
    }

    // Show an alert notifying the user that saving or removing an attachment failed
    fun showAttachmentFailedError(saveError: Boolean) {
        val title = resources.getString(R.string.save_attachment_failed_alert_title)
        // saveError only picks the message; the title is the save failure title in both cases.
        val message = if (saveError) {
            resources.getString(R.string.save_attachment_failed_alert_message)
        } else {
            resources.getString(R.string.remove_attachment_error_title)
        }
        // requireActivity throws IllegalStateException when the fragment is not attached, before
        // any alert is built.
        requireActivity()
        alertDialog = alert(
            title = title,
            message = message,
            cancelCallback = { alertDialog = null },
            positiveCallback = { alertDialog = null })
    }

    // Show an alert notifying the user that renaming the attachment failed
    fun showRenameAttachmentFailedError() {
        val title = resources.getString(R.string.rename_attachment_failed_alert_title)
        val message = resources.getString(R.string.rename_attachment_failed_alert_message)
        alertDialog = alert(
            title = title,
            message = message,
            cancelCallback = { alertDialog = null },
            positiveCallback = { alertDialog = null })
    }

    // Shows the given error alert
    private fun showErrorAlert(error: ShowErrorAlert) {
        // Both dismiss paths clear the view model's error, so the observer does not show it again
        // when the view is recreated.
        val dialog = alert(error.title, error.message, {
            viewModel.clearErrorAlert()
            alertDialog = null
        },{
            viewModel.clearErrorAlert()
            alertDialog = null
        })
        alertDialog = dialog
    }

    // Show an alert notifying the user that the status being updated is not a valid status
    private fun showInvalidStatusAlert() {
        val title = resources.getString(R.string.assignment_status_invalid_alert_title)
        val message = resources.getString(R.string.assignment_status_invalid_alert_message)
        alertDialog = alert(
            title = title,
            message = message,
            cancelCallback = { alertDialog = null },
            positiveCallback = { alertDialog = null })
    }

    /**
     * Only clears focus when the dispatcher has no valid contact number; always returns true, so
     * the click counts as handled.
     */
    private fun showDispatcherNumberMenu(view: View): Boolean {
        noteTextInputEditText.clearFocus()
        if  (viewModel.dispatcher.value?.validContactNumber.isNullOrEmpty()) {
            return true
        }
        val wrapper = ContextThemeWrapper(context, R.style.popupMenuStyle_Offset_Left)
        val popupMenu = PopupMenu(wrapper, view)
        val layout = R.menu.dispatcher_contact_number
        popupMenu.menuInflater.inflate(layout, popupMenu.menu)
        popupMenu.gravity = Gravity.START
        popupMenu.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.call_item -> callContactNumber()
                R.id.copy_item -> copyContentToClipboard(view)
                R.id.send_message_item -> sendMessage()
                R.id.add_to_contacts_item -> addToContacts()
            }
            true
        }
        dispatcherNumberMenu = popupMenu
        popupMenu.show()
        return true
    }

    private fun callContactNumber() {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        val phoneNumber = viewModel.dispatcher.value?.contactNumber

        startActivity(Intent().run {
            action = Intent.ACTION_DIAL
            data = Uri.parse("tel:$phoneNumber")
            this
        })
    }

    private fun sendMessage() {
        // ACTION_SENDTO with an smsto: Uri opens a messaging app addressed to the dispatcher's
        // number.
        val phoneNumber = viewModel.dispatcher.value?.contactNumber

        startActivity(Intent().run {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("smsto:$phoneNumber")
            this
        })
    }

    // Opens the contacts app to add the dispatcher as a contact
    private fun addToContacts() {
        // The new contact form is prefilled with the dispatcher's name and phone number.
        startActivity(Intent().run {
            action = Intent.ACTION_INSERT
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, viewModel.dispatcher.value?.name)
            putExtra(ContactsContract.Intents.Insert.PHONE, viewModel.dispatcher.value?.contactNumber)
            this
        })
    }

    // Observe the showDeclineReasonPrompt
    private fun setupDeclineReasonAlertDialog() {
        // Each true value builds a new prompt prefilled with cachedReason, which is then cleared
        // so it is used only once.
        viewModel.showDeclineReasonPrompt.observe(viewLifecycleOwner) { shouldShow ->
            if (!shouldShow) { return@observe }
            alertDialog = singleLineInputPrompt(
                    title = resources.getString(R.string.decline_assignment_title),
                    message = String.format(resources.getString(R.string.decline_assignment_subtitle_format), viewModel.type),
                    positiveButtonTitle = resources.getString(R.string.decline_assignment_button_title),
                    initialText = viewModel.cachedReason,
                    hintText = resources.getString(R.string.decline_assignment_hint),
                    positiveCallback = { viewModel.declineAssignment(it) },
                    cancelCallback = { alertDialog = null }
            )
            viewModel.cachedReason = ""
        }
    }

    // 11 is the binding variable id of the list item view model
    private inner class ActionsAdapter : ViewModelListAdapter<ActionViewModel>(this@AssignmentDetailsFragment, 11) {
        /**
         * Returns the item layout resource id as the view type, so every row uses this layout.
         */
        override fun getItemViewType(position: Int) = R.layout.app_integration_list_item
    }

    private inner class AttachmentsAdapter : ViewModelListAdapter<AttachmentViewModel>(this@AssignmentDetailsFragment, 11) {
        override fun getItemViewType(position: Int) = R.layout.attachment_list_item
    }

    /**
     * Runs on every draw of the actions group's view tree, and does nothing while the note is
     * being edited, since editing hides the toolbar itself.
     */
    private val onDrawListener = ViewTreeObserver.OnDrawListener {
        if (viewModel.editingNote.value == true) {
            return@OnDrawListener
        }
        updateActionToolbar()
    }

    /**
     * Adds the draw listener on attach; on detach it removes the listener and itself and hides the
     * toolbar.
     */
    private val stateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            actionsGroup.viewTreeObserver.addOnDrawListener(onDrawListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            actionsGroup.viewTreeObserver.removeOnDrawListener(onDrawListener)
            actionsGroup.removeOnAttachStateChangeListener(this)
            actionToolbarViewModel.showToolbar.value = false
        }
    }

    private fun handleAppUrlRequest() {
        // The pending status is cleared before parsing, so it is handled once even when parsing
        // fails, and an unparsable value shows the invalid status alert instead.
        AppUrlScheme.assignmentStatus?.also {
            AppUrlScheme.clear()
            val status = try {
                Assignment.Status.init(it)
            } catch (e: Exception) {
                showInvalidStatusAlert()
                return
            }
            viewModel.handleNewStatusRequest(status)
        }
    }

    /**
     * The one tracked dialog: each new alert overwrites it, and the dialog callbacks reset it to
     * null.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Read by ModalBottomSheetObservable, which dismisses it when the list it watches changes.
     */
    var modalBottomSheet: DialogFragment? = null
    private var reasonEditText: TextInputEditText? = null
}

// Launches an implicit attachment intent by starting an activity with the given intent
internal fun Fragment.tryStartActivityForResult(intent: Intent, requestCode: Int) {
    // Any exception, such as ActivityNotFoundException when no app handles the intent, is caught
    // and ignored, so the request then does nothing.
    try { startActivityForResult(intent, requestCode) } catch (e: Exception) { }
}

/**
 * Request codes passed to tryStartActivityForResult and matched in onActivityResult; they only
 * need to differ from one another.
 */
private object Activities {
    const val PICK_FROM_LIBRARY = 3
    const val TAKE_PHOTO = 1
    const val TAKE_VIDEO = 2
}
