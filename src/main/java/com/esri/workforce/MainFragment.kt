/*
 * Hosts the main map screen. It inflates the map and its toolbars, loads the map through the view
 * model, and drives a bottom sheet whose own navigation graph shows assignment lists, details,
 * popups, identify results and tools. Map taps, URL requests and view-model events become
 * bottom-sheet navigation, and shared activity-scoped segue view models are filled in before each
 * navigate call. Steps that need real view sizes wait for the first layout pass and then remove
 * their one-shot listeners. The map viewpoint survives view recreation through previousMapExtent
 * and process restore through the saved-state bundle, while the whole fragment state is parked in
 * the companion for the next instance.
 */
package com.esri.workforce

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.esri.agsextensions.setViewInsetsPixels
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.authentication.UserService
import com.esri.identify.IdentifyResults
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.utilities.ActionToolbarViewModel
import com.esri.utilities.BottomSheetNavHostFragment
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.Privacy
import com.esri.utilities.SelectableListItemPopupWindow
import com.esri.utilities.SelectableListItemViewModel
import com.esri.utilities.actionsheet.ActionSheetViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.attachments.QuickLookDependencyViewModel
import com.esri.utilities.attachments.QuickLookItem
import com.esri.utilities.barcodescanner.BarcodeScannerViewModel
import com.esri.utilities.extensions.alert
import com.esri.utilities.extensions.awaitNonNullValue
import com.esri.utilities.observeEvent
import com.esri.utilities.raiseEvent
import com.esri.workforce.actions.DirectionsAction
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.assignmentList.SortType
import com.esri.workforce.compass.CompassNavigationTool
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.compass.resetMapRotation
import com.esri.workforce.databinding.MainFragmentBinding
import com.esri.workforce.location.LiveDataLocationDataSource
import com.esri.workforce.location.LocationService
import com.esri.workforce.location.locationDataSource
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.Worker
import com.esri.workforce.resultlist.IdentifyResultListFragment
import com.esri.workforce.resultlist.IdentifyResultSegue
import com.esri.workforce.workforce.currentWorkForceCapability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The bottom-sheet members used below without a declaration here (bottomSheetBehavior,
 * bottomSheetNavController, bottomSheetFragment, currentDestinationID, setupBottomSheetNavHost)
 * come through BottomSheetNavHostFragment, and findPeekHeight overrides its per-destination sheet
 * height.
 */
class MainFragment : BottomSheetNavHostFragment() {

    companion object {
        /**
         * Request code passed to startIntentSenderForResult for the location-settings resolution
         * and matched again in onActivityResult, so both places must use this same value.
         */
        const val GPS_SETTING_REQUEST = 101

        // by nulling our dictionary reference, we can tell future instances of this fragment to not restore any state
        var currentMapSavedState: Fragment.SavedState? = null

        //A list of ids for bottom sheets which can be saved. IdentifyResults, for example, are not currently savable
        private val savableBottomSheetNavDestinationIDs = listOf(
            R.id.assignmentDetailsFragment,
            R.id.assignmentListFragment
        )

        /**
         * Bundle key under which onSaveInstanceState stores the MapExtent and the
         * workforceCapability observer in onCreateView reads it back.
         */
        private const val SAVEDSTATE_MAP_EXTENT_KEY = "key.savedinstancestate.main.mapExtent"
    }

    /**
     * Holds the assignment-not-found alert while it is showing; both alert callbacks and onStop
     * reset it to null.
     */
    private var alertDialog: AlertDialog? = null

    // Reference is required since we have to remove the listener in onDestroy
    private val autoPanModeChangedListener by lazy {
        // by lazy yields one instance on first use, so the add in setupLocationDisplay and the
        // remove in onDestroy receive the same object.
        LocationDisplay.AutoPanModeChangedListener {
            onAutoPanModeChanged(it)
        }
    }

    /**
     * Cached from the binding in onCreateView; these lateinit views are only valid between
     * onCreateView and onDestroyView.
     */
    private lateinit var mapView: MapView
    private lateinit var bottomSheetContainer: FrameLayout
    private lateinit var mainToolbar: Toolbar
    internal lateinit var actionsBottomNavigationView: BottomNavigationView
    private lateinit var sortSpinner: TextView
    private lateinit var workerStatusSpinner: ImageButton
    internal lateinit var assignmentsListToolbar: ConstraintLayout

    /**
     * Window state captured by makeStatusBarTransparent before it changes anything, and written
     * back by resetSystemUiVisibility in onDestroy. hasDefaultSystemUi stops a later view creation
     * from capturing the already transparent values as the defaults.
     */
    private var defaultSystemUiVisibility: Int = 0
    private var hasDefaultSystemUi = false
    private var defaultStatusBarColor: Int = 0

    private val mapViewModel by activityViewModels<MapViewModel>()

    /**
     * Viewpoint cached in onDestroyView. When the next view's workforceCapability emits, it is
     * applied once and then cleared, which covers a view recreation while this fragment instance
     * survives.
     */
    private var previousMapExtent: MapExtent? = null

    /**
     * Built by MainViewModelFactory from the activity-scoped MapViewModel and the Application;
     * creating it while the fragment has no activity throws.
     */
    internal val viewModel: MainViewModel by viewModels {
        val activity = activity ?: throw Exception("Invalid Activity")
        MainViewModelFactory(
            mapViewModel,
            activity.application
        )
    }

    /**
     * Activity-scoped, so it is shared with other screens of the activity; it carries the scanner
     * request event and the scanned result string.
     */
    private val showBarcodeViewModel by activityViewModels<ShowBarcodeScannerViewModel>()

    val assignmentListToolbarViewModel by activityViewModels<AssignmentListToolbarViewModel>()

    /**
     * Passed to loadMap, and its map's spatial reference is forwarded to compass navigation in
     * setupLocationDisplay.
     */
    private val mapSegue by activityViewModels<MapSegue>()

    private val compassNavigationViewModel: CompassNavigationViewModel by activityViewModels()

    /**
     * The data source is bound to the viewLifecycleOwner of the view that first accesses it and is
     * kept until the next view is created, so the first access for a view must happen while that
     * view exists.
     */
    private var viewLocationDataSource: LiveDataLocationDataSource? = null
    /**
     * Returns the cached source, or creates one from LocationService.locationData bound to the
     * current viewLifecycleOwner and caches it.
     */
    private val locationDataSource: LiveDataLocationDataSource
        get() = viewLocationDataSource
            ?: LocationService.locationData.locationDataSource(viewLifecycleOwner, requireContext())
                .also { viewLocationDataSource = it }

    /**
     * Target visibility (View.VISIBLE or View.GONE) of a show or hide animation in flight for the
     * actions bar and the assignments toolbar, or null when none runs. The animate methods compare
     * against them to drop duplicate requests.
     */
    internal var isUpdatingBottomNavigationViewTo: Int? = null
    internal var isUpdatingAssignmentsListToolbarTo: Int? = null

    /**
     * Registered on the parent NavController in onCreateView. Reaching browse_nav_fragment is the
     * point at which this fragment is snapshotted into currentMapSavedState for the next instance.
     */
    private val onDestinationChangedListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.browse_nav_fragment) {
                // if we hit a destination that is not savable, such as the IdentifyResults view, dismiss to the assignments list
                val currentDestination = bottomSheetNavController.currentDestination
                // Example: with the identify result list on top (result_list), the id is not in
                // the savable list, so the sheet pops back to assignmentListFragment before the
                // snapshot. A null current destination also counts as not savable.
                if (currentDestination?.id !in savableBottomSheetNavDestinationIDs) {
                    dismissToAssignmentList()
                }
                // save out the destination from main, which will include all the "start destination" of the BottomSheet
                currentMapSavedState = parentFragmentManager.saveFragmentInstanceState(this)
            }
        }

    init {
        // Runs at construction, before the fragment is added, which is when setInitialSavedState
        // must be called. The shared slot is cleared at once so only this instance consumes the
        // snapshot; a null snapshot restores nothing.
        setInitialSavedState(currentMapSavedState)
        currentMapSavedState = null
    }

    private lateinit var locationDisplay: LocationDisplay

    /**
     * Popups currently shown; each is reset by its own dismiss listener and dismissed in onStop.
     */
    private var overflowActionsMenuPopupHelper: MenuPopupHelper? = null
    internal var sortMenuPopup: SelectableListItemPopupWindow? = null

    internal var workerStatusPopup: ListPopupWindow? = null

    /**
     * Sync item from the options menu. It stays null until onCreateOptionsMenu runs, and
     * updateSyncIcon does nothing while it is null.
     */
    private var syncMenuItem: MenuItem? = null

    // region Overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills the identify segue before super.onCreate, which restores child fragments, so the
        // segue holds this fragment's popup handler and map view model from the start.
        activityViewModels<IdentifyResultSegue>().value.let { segue ->
            segue.popupHandler = viewModel
            segue.mapViewModel = viewModel.mapViewModel
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inside apply, mapView is the binding's map view, because the fragment's lateinit field
        // is only assigned after this block. mapViewModel receives it before anything else touches
        // the map.
        val binding = MainFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@MainFragment
            mapViewModel.initialize(mapView)
            viewModel = this@MainFragment.viewModel
            assignmentsListToolbarViewModel = this@MainFragment.assignmentListToolbarViewModel
        }

        // cache some views from the view hierarchy
        mapView = binding.mapView
        bottomSheetContainer = binding.bottomSheetContainer
        mainToolbar = binding.mainToolbar
        actionsBottomNavigationView = binding.actionsBottomNavigationView
        sortSpinner = binding.sortSpinner
        workerStatusSpinner = binding.workerStatusSpinner
        assignmentsListToolbar = binding.assignmentsListToolbar.apply {
            // hide by default
            visibility = View.GONE
        }

        // get the LocationDisplay
        locationDisplay = binding.mapView.locationDisplay
        // Dropping the cached source makes the next read of locationDataSource create one bound to
        // this new view's lifecycle owner rather than the destroyed one.
        viewLocationDataSource = null

        viewModel.loadMap(mapSegue)

        // The empty title keeps text out of the toolbar. When the parent is a NavHostFragment, the
        // toolbar follows its NavController with the shared appBarConfiguration and the
        // destination listener is attached.
        binding.mainToolbar.title = ""
        (activity as AppCompatActivity).setSupportActionBar(binding.mainToolbar)
        (parentFragment as? NavHostFragment)?.navController?.let { navController ->
            binding.mainToolbar.setupWithNavController(navController, Settings.appBarConfiguration)
            navController.addOnDestinationChangedListener(onDestinationChangedListener)
        }

        // Runs before the setup calls below that use bottomSheetBehavior and
        // bottomSheetNavController.
        setupBottomSheetNavHost(
            bottomSheetContainer,
            R.id.bottomSheetNavHostFragment
        )

        // Each one-shot identify event picks a bottom-sheet route. clearContent decides whether
        // the global action id or the plain destination id is used.
        viewModel.identifyNavigationEvent.observeEvent(viewLifecycleOwner) {
            when (it) {
                is ClearContent -> dismissToAssignmentList()
                is ShowAssignment -> navigateToAssignmentDetails(it.assignment, it.clearContent)
                is ShowWorker -> navigateToWorkerDetails(it.worker, it.clearContent)
                is ShowResults -> navigateToIdentifyResults(it.results)
                is ShowPopup -> navigateToPopup(it.popup, it.clearContent)
            }
        }

        // enable options menu if data has loaded
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading && viewModel.loadError.value == null) {
                // The menu only appears once loading has finished without an error. The toolbar
                // animation is replayed here because setupAssignmentsListToolbarShow drops show
                // requests made while loading.
                setHasOptionsMenu(true)

                if (assignmentListToolbarViewModel.showToolbar.value == true) {
                    animateAssignmentsListToolbar(true)
                }
            }
        }

        // Runs on every capability change, including null, which clears the map. The bundle extent
        // is applied on each emission and previousMapExtent after it, so the extent cached from
        // the last view wins when both exist.
        viewModel.workforceCapability.observe(viewLifecycleOwner) {
            mapView.map = it?.map
            savedInstanceState?.getParcelable<MapExtent>(SAVEDSTATE_MAP_EXTENT_KEY)?.let { mapExtent ->
                val point = Geometry.fromJson(mapExtent.centerJson) as? Point

                point?.let { mapCenterPoint ->
                    mapView.setViewpoint(Viewpoint(mapCenterPoint, mapExtent.scale, mapExtent.rotation))
                }
            }

            // Cleared only when the JSON parses to a Point, so an extent that does not parse stays
            // cached and is tried again on the next emission.
            previousMapExtent?.let {
                val point = Geometry.fromJson(it.centerJson) as? Point
                point?.let { centerPoint ->
                    mapView.setViewpoint(Viewpoint(centerPoint, it.scale, it.rotation))
                    previousMapExtent = null
                }
            }
            // Observe whether or not the local assignment list contains edits. Update the sync icon
            it?.hasLocalAssignmentEdits?.observe(viewLifecycleOwner) { hasEdits ->
                updateSyncIcon(hasEdits)
            }

            // URL requests look assignments up in the capability's store, so they are processed
            // only once a capability exists.
            if (it != null) handleAppUrlRequest()
        }

        // The observer is attached only after the spinner has been laid out. If a layout already
        // happened and none is pending, it is attached now; otherwise a one-shot layout listener
        // attaches it and then removes itself.
        sortSpinner.run {
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                viewModel.showSortSpinner.observe(viewLifecycleOwner, SortMenuVisibilityObserver(this@MainFragment))
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        viewModel.showSortSpinner.observe(viewLifecycleOwner, SortMenuVisibilityObserver(this@MainFragment))
                    }
                })
            }
        }

        // Same deferral as the sort spinner, applied to the worker-status visibility observer.
        workerStatusSpinner.run {
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                viewModel.showWorkerStatusSpinner.observe(viewLifecycleOwner, WorkerStatusVisibilityObserver(this@MainFragment))
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        viewModel.showWorkerStatusSpinner.observe(viewLifecycleOwner, WorkerStatusVisibilityObserver(this@MainFragment))
                    }
                })
            }
        }

        binding.mapView.isAttributionTextVisible = false

        // The insets use the map's measured height, so this pair waits for the map's first layout.
        if (ViewCompat.isLaidOut(binding.mapView) && !binding.mapView.isLayoutRequested) {
            updateMapViewInsets()
            setupLocationDisplay()
        } else {
            binding.mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateMapViewInsets()
                    setupLocationDisplay()
                }
            })
        }

        // A second inset pass after the root's layout, because the toolbar height and the
        // bottom-sheet width also feed the insets.
        if (ViewCompat.isLaidOut(binding.root) && !binding.root.isLayoutRequested) {
            updateMapViewInsets()
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateMapViewInsets()
                }
            })
        }

        // Single taps launch identify in the view lifecycle scope, so an identify still running
        // when the view is destroyed is cancelled. Returning true marks the tap as handled.
        binding.mapView.onTouchListener =
            object : DefaultMapViewOnTouchListener(context, binding.mapView) {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // handle the tap on the map
                    viewLifecycleOwner.lifecycleScope.launch {
                        identifySingleTap(this@MainFragment, binding, e)
                    }
                    return true
                }

                // disable rotation by finger
                override fun onRotate(event: MotionEvent?, rotationAngle: Double): Boolean {
                    // Returning true without calling super consumes the gesture, so a two-finger
                    // twist never rotates the map.
                    return true
                }
            }

        // true opens the barcode scanner screen; false shows the camera-access-denied snackbar on
        // the activity's content view.
        showBarcodeViewModel.showBarcodeScannerEvent.observeEvent(viewLifecycleOwner) { isCameraAvailable ->
            if (isCameraAvailable)
                findNavController().navigate(MainFragmentDirections.actionMainToBarcodeScanner())
            else
                activity?.findViewById<View>(android.R.id.content)?.let { view ->
                    Privacy.cameraAccessDeniedSnackbar(view).show()
                }
        }

        // The actions bar starts shifted down by its own height, the same hidden position
        // animateActionsBottomNavigationView slides to. The height is only known after layout; for
        // example, a 168 px bar starts at translationY 168.
        if (ViewCompat.isLaidOut(actionsBottomNavigationView) && !actionsBottomNavigationView.isLayoutRequested) {
            actionsBottomNavigationView.translationY = actionsBottomNavigationView.height.toFloat()
            setupActionsBottomNavigationView()
        } else {
            actionsBottomNavigationView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    actionsBottomNavigationView.translationY =
                        actionsBottomNavigationView.height.toFloat()
                    setupActionsBottomNavigationView()
                }
            })
        }

        setupAssignmentsListToolbar()
        setupBottomSheetState()
        // Only the first call captures the original window state, so later view creations keep the
        // true defaults for onDestroy.
        makeStatusBarTransparent()

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The extent is written only when scale, extent centre and rotation are all available.
        // Otherwise the bundle has no key and the restore step skips the viewpoint.
        val mapExtent = findMapExtent() ?: return
        outState.putParcelable(SAVEDSTATE_MAP_EXTENT_KEY, mapExtent)
    }

    /**
     * Builds a MapExtent from the shared MapViewModel's map view: its scale and rotation, plus the
     * centre of the current extent serialized to JSON. Any missing part gives null. onCreateView
     * turns the JSON back into a Point with Geometry.fromJson.
     */
    private fun findMapExtent(): MapExtent? {
        val scale = mapViewModel.mapView?.mapScale ?: return null
        val center = mapViewModel.extent?.center ?: return null
        val rotation = mapViewModel.mapView?.mapRotation ?: return null

        return MapExtent(center.toJson(), scale, rotation)
    }

    /**
     * Private function that makes the system's status bar transparent.
     */
    private fun makeStatusBarTransparent() {
        activity?.window?.apply {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar colour, and
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets content extend under the bar, so the
            // transparent colour shows the map behind it.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            //save old values once and set new ones
            if (!hasDefaultSystemUi) {
                defaultSystemUiVisibility = decorView.systemUiVisibility
                defaultStatusBarColor = statusBarColor
                hasDefaultSystemUi = true
            }

            // The flag is ORed in so that visibility flags already set stay in place.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Keeps the data source, the view model and compass navigation in step with the display's pan
     * mode. setupLocationDisplay observes viewModel.autoPanMode through distinctUntilChanged, so
     * writing the reported mode back here does not push it to the display again. Example: when the
     * display reports OFF, the view model gets OFF and compass navigation stops, because only
     * COMPASS_NAVIGATION starts it.
     */
    private fun onAutoPanModeChanged(event: LocationDisplay.AutoPanModeChangedEvent) {
        val autoPanMode = event.autoPanMode
        locationDataSource.onAutoPanModeChanged(event)
        viewModel.autoPanMode.value = autoPanMode

        compassNavigationViewModel.started.value = autoPanMode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION
    }

    // region Sync
    /**
     * Function that conditionally switches out the icon for the Sync menu item depending on whether or not the local assignments list contains edits.
     */
    private fun updateSyncIcon(hasLocalEdits: Boolean) {
        // Without a menu item yet nothing changes; onCreateOptionsMenu applies the current value
        // once the item exists.
        syncMenuItem?.let { menuItem ->
            val drawableId = if (hasLocalEdits) {
               R.drawable.ic_sync_pending
            } else {
                R.drawable.ic_sync_black_24dp
            }
            menuItem.icon = activity?.getDrawable(drawableId)
        }
    }

    // endregion

    override fun onStart() {
        super.onStart()

        // The directions provider setting is checked again on every start.
        Settings.validateDirectionsProviderOption(requireContext())
    }

    override fun onStop() {
        super.onStop()

        // The popups and the alert are dismissed when the fragment stops so none remains over a
        // hidden screen, and the alert reference is dropped.
        overflowActionsMenuPopupHelper?.dismiss()
        sortMenuPopup?.dismiss()
        workerStatusPopup?.dismiss()
        alertDialog?.dismiss()
        alertDialog = null
    }

    override fun onResume() {
        super.onResume()
        // The map view follows the fragment's resume and pause. It pauses before super.onPause and
        // resumes after super.onResume.
        mapView.resume()

        // make sure we clear the no-limits layout flag
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Barcode data left by the scanner screen is re-raised as a one-shot event and then
        // nulled, so a later resume does not replay the same scan.
        activityViewModels<BarcodeScannerViewModel>().value.apply {
            barcodeData?.let { data ->
                showBarcodeViewModel.resultString.raiseEvent(data)
            }
            // clear the bus
            barcodeData = null
        }
    }

    override fun onPause() {
        mapView.pause()
        super.onPause()
    }

    /**
     * Handles a pending AppUrlScheme request. A request for the assignment list wins and clears
     * everything. An assignment id opens that assignment's details only when it exists and is not
     * Declined; then only the id is cleared. A missing or declined assignment shows the not-found
     * alert and clears the whole request.
     */
    fun handleAppUrlRequest() {
        // check the app's URL request
        if (AppUrlScheme.showAssignmentsList) {
            dismissToAssignmentList()
            AppUrlScheme.clear()
            return
        }

        // check the app's URL request for an assignment ID
        AppUrlScheme.assignmentId?.let { id ->
            // An id that is not a UUID matches no assignment.
            runCatching { UUID.fromString(id) }.getOrNull().let { uuid ->
                val assignment =
                    viewModel.workforceCapability.value?.assignmentStore?.assignments?.find { it.globalId == uuid }
                assignment?.run {
                    if (getStatus() != Assignment.Status.Declined) {
                        navigateToAssignmentDetails(
                            this,
                            clearContent = true
                        )
                        AppUrlScheme.assignmentId = null
                        // Leaves the inner let, which skips the not-found alert and the full clear
                        // below.
                        return@let
                    }
                }
                showAssignmentNotFoundAlert()
                AppUrlScheme.clear()
            }
        }
    }

    /**
     * Both callbacks clear alertDialog so onStop does not dismiss a dialog that is already gone.
     */
    private fun showAssignmentNotFoundAlert() {
        val alertTitle = getString(R.string.assignment_not_found_alert_title)
        val alertMessage = getString(R.string.assignment_not_found_alert_message)
        alertDialog = alert(
            alertTitle,
            alertMessage,
            { alertDialog = null },
            { alertDialog = null }
        )
    }

    override fun onDestroyView() {
        // cache the current map extent to be restored upon the next map load
        previousMapExtent = findMapExtent()

        // Nullify the contexts of external objects
        mapViewModel.initialize(null)
        mapView.graphicsOverlays.clear()

        mapView.dispose()
        findNavController().removeOnDestinationChangedListener(onDestinationChangedListener)
        super.onDestroyView()
    }

    /**
     * Function that handles the scenario where [BottomSheetViewModel.requestedState] is updated.
     * View models can change the requested state to control the bottom sheet and change its
     * peek height.
     */
    private fun setupBottomSheetState() {
        // Each requested state is applied only when the sheet is not already in it. Any other
        // State value leaves the sheet alone.
        activityViewModels<BottomSheetViewModel>().value.apply {
            requestedState.observe(viewLifecycleOwner) {
                with(bottomSheetBehavior) {
                    when (it) {
                        BottomSheetViewModel.State.Expanded -> {
                            if (state != BottomSheetBehavior.STATE_EXPANDED)
                                state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        BottomSheetViewModel.State.HalfExpanded -> {
                            if (state != BottomSheetBehavior.STATE_HALF_EXPANDED)
                                state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        }
                        BottomSheetViewModel.State.Collapsed -> {
                            if (state != BottomSheetBehavior.STATE_COLLAPSED)
                                state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                        else -> {
                        }
                    }
                }
            }

            overrideCollapsedHeight.observe(viewLifecycleOwner) {
                with(bottomSheetBehavior) {
                    // A positive override wins; zero or less falls back to the per-destination
                    // height. Example: 0 on the assignment list gives assignments_peek_height, and
                    // with no current destination the id 0 matches nothing and gives
                    // default_peek_height.
                    peekHeight = if (it > 0) it else findPeekHeight(currentDestinationID ?: 0)
                }
            }
        }
    }

    /**
     * The actions bar shows only when the toolbar is requested and enabled and the sheet is not
     * collapsed. While the sheet slides, the bar follows the slide offset. Called after layout so
     * the bar's height is known.
     */
    private fun setupActionsBottomNavigationView() {
        val actionToolbarViewModel: ActionToolbarViewModel by activityViewModels()

        actionToolbarViewModel.showToolbar.observe(
            viewLifecycleOwner
        ) {
            // While the sheet is collapsed the bar keeps its current state; onSlide brings it in
            // line once the sheet is dragged.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                return@observe
            }

            // Elvis binds tighter than &&, so this reads it && (isEnabled ?: true), and an unset
            // isEnabled counts as enabled.
            animateActionsBottomNavigationView(it && actionToolbarViewModel.isEnabled.value ?: true)
        }

        actionToolbarViewModel.isEnabled.observe(
            viewLifecycleOwner
        ) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                return@observe
            }

            animateActionsBottomNavigationView(
                actionToolbarViewModel.showToolbar.value == true && it
            )
        }

        actionToolbarViewModel.actions.observe(
            viewLifecycleOwner
        ) { setupActionsBottomNavigationViewMenu(it) }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (
                    actionToolbarViewModel.showToolbar.value != true ||
                    actionToolbarViewModel.isEnabled.value == false
                ) {
                    return
                }

                // The threshold is 0.2: at slideOffset 0.5 the bar shows, and at 0.1 it hides. The
                // call repeats on every frame of a drag, and animateActionsBottomNavigationView
                // drops the repeats.
                animateActionsBottomNavigationView(slideOffset > 0.2)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Each settled sheet state recomputes the map insets.
                updateMapViewInsets()
            }
        })

        actionToolbarViewModel.showFullEvent.observeEvent(viewLifecycleOwner) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Rebuilds the bar from scratch on every actions change. Up to five actions get one item each.
     * With six or more, the first four get items and a fifth item (id 200) opens a popup menu with
     * the rest. Example: seven actions show items 0 to 3 plus that item, whose popup holds actions
     * 4, 5 and 6. Item ids equal list indexes, so each click finds its own view by id to pass to
     * doAction.
     */
    private fun setupActionsBottomNavigationViewMenu(actions: List<ActionViewModel>) {
        actionsBottomNavigationView.menu.apply {
            clear()

            if (actions.isEmpty()) {
                // return exits the whole function, so an empty list leaves the bar with no items.
                return
            }

            (if (actions.count() > 5) actions.take(4) else actions).forEachIndexed { index, actionViewModel ->
                add(
                    Menu.NONE,
                    index,
                    Menu.NONE,
                    null
                ).apply {
                    icon = actionViewModel.thumbnail
                    setOnMenuItemClickListener {
                        actionViewModel.doAction(actionsBottomNavigationView.findViewById(index))

                        true
                    }
                }
            }

            if (actions.count() > 5) {
                // context here is the fragment's. A detached fragment adds no extra item and
                // leaves only the four direct actions.
                val context = context ?: return
                val moreMenuItemId = 200

                add(
                    Menu.NONE,
                    moreMenuItemId,
                    Menu.NONE,
                    null
                ).apply {
                    icon = context.loadThemedImage(R.drawable.ic_more_vert)
                    setOnMenuItemClickListener {
                        // Popup item ids restart at 0, and every popup action receives the extra
                        // item's view as its anchor.
                        val remainingActions = actions.drop(4)
                        val anchor =
                            actionsBottomNavigationView.findViewById<View>(moreMenuItemId)

                        val menuBuilder = MenuBuilder(context)

                        remainingActions.forEachIndexed { index, actionViewModel ->
                            menuBuilder.add(
                                0,
                                index,
                                0,
                                actionViewModel.title
                            ).apply {
                                setOnMenuItemClickListener {
                                    actionViewModel.doAction(anchor)

                                    true
                                }
                            }
                        }

                        // The helper is themed with the offset popup style, aligned to the end of
                        // the anchor, and stored so onStop can dismiss it; its dismiss listener
                        // clears the reference.
                        overflowActionsMenuPopupHelper = MenuPopupHelper(
                            ContextThemeWrapper(
                                context,
                                R.style.popupMenuStyle_Offset_Right
                            ),
                            menuBuilder,
                            anchor
                        ).apply {
                            setOnDismissListener { overflowActionsMenuPopupHelper = null }
                            setGravity(Gravity.END)
                            show()
                        }

                        true
                    }
                }
            }
        }
    }

    // Sets the MapView insets according to device type
    private fun updateMapViewInsets() {
        // Insets keep map content clear of the toolbar and the sheet, and nothing happens when
        // mapViewModel has no map view. On tablets the sheet's width is reserved on the left in
        // left-to-right layouts and on the right in right-to-left layouts. On phones the bottom
        // inset is the half-expanded share of the map height; for example, a ratio of 0.5 and 1800
        // px gives 900 px.
        mapViewModel.mapView?.let {

            if (resources.getBoolean(R.bool.isTablet)) {
                val isRTL = ViewCompat.getLayoutDirection(bottomSheetContainer) == View.LAYOUT_DIRECTION_RTL
                it.setViewInsetsPixels(
                    if (isRTL) 0 else bottomSheetContainer.width,
                    mainToolbar.height,
                    if (isRTL) bottomSheetContainer.width else 0,
                    0
                )
            } else {
                it.setViewInsetsPixels(
                    0,
                    mainToolbar.height,
                    0,
                    (bottomSheetBehavior.halfExpandedRatio * it.height).toInt()
                )
            }
        }
    }

    /**
     * Fades and slides the bar over 350 ms. Showing makes it visible first and animates to alpha 1
     * at translation 0; hiding animates to alpha 0 and down by the bar's height. A request equal
     * to the in-flight target is ignored, and an opposite one drops the target and starts over.
     * With nothing in flight, a bar already at the requested end state is left alone.
     */
    private fun animateActionsBottomNavigationView(show: Boolean) {
        // This function is called multiple times while the bottom sheet is dragging.
        // Don't repeat the animation for no reason.
        if (isUpdatingBottomNavigationViewTo != null) {
            if (show && isUpdatingBottomNavigationViewTo == View.VISIBLE) {
                return
            } else if (!show && isUpdatingBottomNavigationViewTo == View.GONE) {
                return
            }

            isUpdatingBottomNavigationViewTo = null
        } else if (show && actionsBottomNavigationView.visibility == View.VISIBLE && actionsBottomNavigationView.alpha == 1f) {
            return
        } else if (!show && actionsBottomNavigationView.visibility == View.GONE && actionsBottomNavigationView.alpha == 0f) {
            return
        }

        // Stops a running animation, so the new one starts from the current alpha and translation.
        actionsBottomNavigationView.clearAnimation()

        isUpdatingBottomNavigationViewTo = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (show) {
            actionsBottomNavigationView.visibility = View.VISIBLE
        }

        // Read at call time, so a bar that has not been laid out yet slides by 0.
        val translationY = actionsBottomNavigationView.height.toFloat()

        actionsBottomNavigationView.animate()
            .alpha(
                if (show) {
                    1f
                } else {
                    0f
                }
            )
            .translationY(
                if (show) {
                    0f
                } else {
                    translationY
                }
            )
            .setDuration(350)
            .setListener(ActionsBottomNavigationViewAnimationListener(show, this))
    }

    /**
     * Shows or hides the assignments toolbar on request. When the toolbar is requested, it follows
     * the same 0.2 slide threshold during a drag as the actions bar.
     */
    private fun setupAssignmentsListToolbar() {
        assignmentListToolbarViewModel.showToolbar.observe(
            viewLifecycleOwner
        ) {
            setupAssignmentsListToolbarShow(it)
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (assignmentListToolbarViewModel.showToolbar.value != true) {
                    return
                }

                animateAssignmentsListToolbar(slideOffset > 0.2)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })
    }

    private fun setupAssignmentsListToolbarShow(show: Boolean) {
        // Requests made while loading, or while the sheet is collapsed, are dropped. The isLoading
        // observer in onCreateView replays a pending show once loading completes.
        if (viewModel.isLoading.value == true || bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            return
        }

        animateAssignmentsListToolbar(show)
    }

    /**
     * Unlike the actions bar, the idle check here looks only at visibility, and a running
     * animation is cleared only when its target is reversed.
     */
    private fun animateAssignmentsListToolbar(show: Boolean) {
        if (isUpdatingAssignmentsListToolbarTo != null) {
            if (show && isUpdatingAssignmentsListToolbarTo == View.VISIBLE) {
                return
            } else if (!show && isUpdatingAssignmentsListToolbarTo == View.GONE) {
                return
            }

            assignmentsListToolbar.clearAnimation()
            isUpdatingAssignmentsListToolbarTo = null
        } else if (show && assignmentsListToolbar.visibility == View.VISIBLE) {
            return
        } else if (!show && assignmentsListToolbar.visibility == View.GONE) {
            return
        }

        isUpdatingAssignmentsListToolbarTo = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (show) {
            assignmentsListToolbar.visibility = View.VISIBLE
        }

        val translationY = assignmentsListToolbar.height.toFloat()

        assignmentsListToolbar.animate()
            .alpha(
                if (show) {
                    1f
                } else {
                    0f
                }
            )
            .translationY(
                if (show) {
                    0f
                } else {
                    translationY
                }
            )
            .setDuration(350)
            .setListener(AssignmentsListToolbarAnimationListener(show, this))
    }

    /**
     * Function that returns the appropriate peek height for the given bottom sheet destination.
     */
    override fun findPeekHeight(navDestinationID: Int): Int {
        // getDimension returns pixels as a Float, which toInt truncates. Popups and related
        // elements share one height, as do layers and legend; any other id uses
        // default_peek_height.
        val peekHeight = when (navDestinationID) {
            R.id.assignmentDetailsFragment -> resources.getDimension(R.dimen.assignment_peek_height)
            R.id.assignmentListFragment -> resources.getDimension(R.dimen.assignments_peek_height)
            R.id.popup, R.id.related_elements -> resources.getDimension(R.dimen.popup_peek_height)
            R.id.syncFragment -> resources.getDimension(R.dimen.sync_peek_height)
            R.id.workerDetailsFragment -> resources.getDimension(R.dimen.worker_peek_height)
            R.id.result_list -> resources.getDimension(R.dimen.identify_result_list_peek_height)
            R.id.layersFragment, R.id.legendFragment -> resources.getDimension(R.dimen.toolbar_peek_height)
            else -> resources.getDimension((R.dimen.default_peek_height))
        }

        return peekHeight.toInt()
    }

    private fun dismissToAssignmentList() {
        // With inclusive false, everything above the assignment list is popped and the list stays
        // on top. If that destination is not on the back stack, the NavController leaves the stack
        // unchanged.
        bottomSheetNavController.popBackStack(
            R.id.assignmentListFragment,
            false
        )
    }

    /**
     * Looks up an assignment by global id in the current store, capturing the match from inside
     * any, and opens its details with clearContent. With no capability or no match it does
     * nothing.
     */
    private fun showAssignmentDetails(assignmentGlobalId: UUID) {
        var assignment: Assignment? = null
        val assignmentFound = viewModel.workforceCapability.value?.assignmentStore?.assignments?.any {
            if (it.globalId == assignmentGlobalId) {
                assignment = it
                return@any true
            }

            return@any false
        }

        if (assignmentFound == true) {
            assignment?.apply {
                navigateToAssignmentDetails(this, clearContent = true)
            }
        }
    }

    /**
     * Puts the assignment and a zoom type into the shared AssignmentSegue, selects its feature,
     * then navigates. clearContent picks PanTo and the global action; otherwise it picks SmartZoom
     * and the destination id. The feature is selected only when its table's layer is a
     * FeatureLayer.
     */
    private fun navigateToAssignmentDetails(assignment: Assignment, clearContent: Boolean) {
        activityViewModels<AssignmentSegue>().value.run {
            this.assignment = assignment
            zoomType = if (clearContent) MapZoomType.PanTo else MapZoomType.SmartZoom
        }

        // select the Feature
        assignment.feature.let { feature ->
            (feature.featureTable.layer as? FeatureLayer)?.selectFeature(feature)
        }

        bottomSheetNavController.navigate(
            if (clearContent)
                R.id.action_global_assignmentDetailsFragment
            else
                R.id.assignmentDetailsFragment
        )
    }

    /**
     * Same pattern as assignment details, except that the worker goes into a LiveData on
     * WorkerSegue and no feature is selected.
     */
    private fun navigateToWorkerDetails(worker: Worker, clearContent: Boolean) {
        activityViewModels<WorkerSegue>().value.run {
            this.worker.value = worker
            zoomType = if (clearContent) MapZoomType.PanTo else MapZoomType.SmartZoom
        }

        bottomSheetNavController.navigate(
            if (clearContent)
                R.id.action_global_workerDetailsFragment
            else
                R.id.workerDetailsFragment
        )
    }

    /**
     * Refreshes the shared segue with the results, the current user's locator, the popup handler
     * and the map view model. If the sheet's top child fragment is already the result list, there
     * is no navigation and only the segue's LiveData changes. An empty child list also leads to
     * navigation.
     */
    private fun navigateToIdentifyResults(identifyResults: IdentifyResults) {
        activityViewModels<IdentifyResultSegue>().value.let {
            it.identifyResults.value = identifyResults
            it.locatorTask = UserService.user?.currentWorkForceCapability?.locator
            it.popupHandler = viewModel
            it.mapViewModel = viewModel.mapViewModel
        }

        val lastFragment = bottomSheetFragment.childFragmentManager.fragments.lastOrNull()

        if (lastFragment !is IdentifyResultListFragment) {
            bottomSheetNavController.navigate(R.id.action_global_result_list)
        }
    }

    /**
     * Configures the shared popup dependencies before navigating: the popup, callbacks for
     * subtitles, quick-look and directions, the distance and unit providers, and the zoom type
     * picked from clearContent. It then observes the popup stack so that each popup shown selects
     * its feature on the map.
     */
    private fun navigateToPopup(popup: Popup, clearContent: Boolean) {

        activityViewModels<PopupDependenciesViewModel>().value.let {
            it.setPopup(popup)
            it.callbacks = object : PopupDependenciesViewModel.Callbacks {
                // Read on each access, so it reflects the signed-in user's capability at that
                // moment.
                override val locatorTask: LocatorTask?
                    get() = UserService.user?.currentWorkForceCapability?.locator

                override suspend fun subtitleForGeoElement(geoElement: GeoElement): String {
                    return this@MainFragment.viewModel.popupSubtitleProvider(geoElement)
                }

                // Gives the quick-look screen the shared app bar configuration, then navigates
                // inside the bottom sheet with the items passed as an array argument.
                override fun showQuicklookItems(quicklookItems: List<QuickLookItem>) {
                    activityViewModels<QuickLookDependencyViewModel>()
                        .value.apply {
                            appBarConfiguration = Settings.appBarConfiguration
                        }

                    bottomSheetNavController.navigate(
                        BottomSheetNavigationDirections.quickLookContent(
                            quicklookItems.toTypedArray()
                        )
                    )
                }

                // Offers a single directions action aimed at the centre of the element's extent;
                // for a line, that is the middle of its bounding box. Returns null when the
                // element has no geometry or the fragment is detached.
                override fun actionsForPopup(popup: Popup): List<ActionViewModel>? {
                    val geometry = popup.geoElement.geometry ?: return null
                    val context = context ?: return null

                    return DirectionsAction(
                        context,
                        directionsAppIntegration = null,
                        navigatorTitle = context.getString(R.string.directions),
                        location = geometry.extent.center,
                        showDirectionsAppsOptions = { showDirectionsOptions(it) }
                    ).let {
                        listOf(
                            ActionViewModel(
                                it.title,
                                it.image,
                                action = { _ ->
                                    it.execute(context)
                                }
                            )
                        )
                    }
                }
            }
            it.distanceProvider = LocationService.locationData
            it.unitSystemProvider = UserService.units
            it.zoomType = if (clearContent) MapZoomType.PanTo else MapZoomType.SmartZoom
        }

        bottomSheetNavController.navigate(
            if (clearContent) R.id.popup_content_with_popUpTo else R.id.popup_content
        )

        activityViewModels<PopupDependenciesViewModel>().value.popupStack.observe(viewLifecycleOwner) { popupInfo ->
            navigateToPopupHistory(popupInfo)
        }
    }

    /**
     * Selects on the map the feature of the popup now on top of the stack, clearing the selection
     * first so only that feature stays selected. A popup whose element is not an ArcGISFeature, or
     * has no geometry, leaves the selection unchanged.
     */
    private fun navigateToPopupHistory(popupInfo: PopupDependenciesViewModel.PopupHistory?) {
        val popup = popupInfo?.popup
        val feature = popup?.geoElement as? ArcGISFeature

        // Select the feature of the current popup on the map; related element popups will contain ArcGISFeatures.
        if (feature?.geometry != null) {
            mapViewModel.clearSelection()
            (feature.featureTable.layer as? FeatureLayer)?.selectFeature(feature)
        }
    }

    /**
     * Builds one entry per SortType, marking the current sort as selected, and anchors the popup
     * to the sort spinner at a fixed width. Picking an entry re-sorts through the toolbar view
     * model, and dismissing clears sortMenuPopup.
     */
    internal fun showSortMenu() {
        sortMenuPopup = SelectableListItemPopupWindow(
            SortType.values().map {
                SelectableListItemViewModel(
                    text = it.getTitle(this@MainFragment.resources),
                    selected = assignmentListToolbarViewModel.selectedSortType.value == it,
                    onSelected = {
                        assignmentListToolbarViewModel.sortAssignments(it)
                    }
                )
            },
            requireContext()
        ).apply {
            setOnDismissListener { sortMenuPopup = null }

            // Anchored to the left of the anchor view
            // so our expanding panel aligns to the left of our sort icon
            setDropDownGravity(Gravity.START)

            width = this@MainFragment.resources.getDimension(R.dimen.sort_popup_width).toInt()
            anchorView = this@MainFragment.view?.findViewById<View>(R.id.sortSpinner)
            show()
        }
    }

    /**
     * Offers the three worker statuses with icons, checking the one that matches the current
     * status. Dismissal also calls clearWorkerStatusSpinner. The popup is anchored to the spinner
     * with end gravity, a fixed width and a vertical offset taken from dimensions.
     */
    internal fun showWorkerStatusPopup() {
        workerStatusPopup = SelectableListItemPopupWindow(
            listOf(
                SelectableListItemViewModel(
                    text = this@MainFragment.getString(R.string.status_working),
                    icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.worker_status_working
                    ),
                    selected = viewModel.workerStatus.value == Worker.Status.Working,
                    onSelected = {
                        viewModel.setWorkerStatus(Worker.Status.Working)
                    }
                ),
                SelectableListItemViewModel(
                    text = this@MainFragment.getString(R.string.status_on_break),
                    icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.worker_status_on_break
                    ),
                    selected = viewModel.workerStatus.value == Worker.Status.OnBreak,
                    onSelected = {
                        viewModel.setWorkerStatus(Worker.Status.OnBreak)
                    }
                ),
                SelectableListItemViewModel(
                    text = this@MainFragment.getString(R.string.status_not_working),
                    icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.worker_status_not_working
                    ),
                    selected = viewModel.workerStatus.value == Worker.Status.NotWorking,
                    onSelected = {
                        viewModel.setWorkerStatus(Worker.Status.NotWorking)
                    }
                )
            ),
            requireContext()
        ).apply {

            setOnDismissListener {
                viewModel.clearWorkerStatusSpinner()
                workerStatusPopup = null
            }

            anchorView = workerStatusSpinner
            width = this@MainFragment.resources.getDimension(R.dimen.status_popup_width).toInt()
            verticalOffset = this@MainFragment.resources.getDimension(R.dimen.status_popup_vertical_offset).toInt()

            setDropDownGravity(Gravity.END)

            show()
        }
    }

    /**
     * Hands the title and actions to the activity-scoped ActionSheetViewModel, then shows the
     * dialog through the activity's fragment manager. An empty list or a detached fragment shows
     * nothing.
     */
    internal fun showDirectionsOptions(actions: List<ActionViewModel>) {
        if (actions.isEmpty()) return

        activity?.let {
            val actionSheetViewModel = activityViewModels<ActionSheetViewModel>().value
            actionSheetViewModel.title = getString(R.string.directions_app)
            actionSheetViewModel.actions = actions

            ActionsBottomSheetDialogFragment().show(
                it.supportFragmentManager,
                "recentURI"
            )
        }
    }

    /**
     * Shows the location-denied snackbar on the activity's content view and lets its text wrap to
     * three lines.
     */
    private fun showLocationPermissionSnackbar() {
        activity?.findViewById<View>(android.R.id.content)?.let { contentView ->
            Privacy.locationAccessDeniedSnackbar(contentView).also {
                (it.view.findViewById<TextView>(R.id.snackbar_text))?.maxLines = 3
                it.show()
            }
        }
    }

    /**
     * Runs only after setHasOptionsMenu(true), which happens once loading has succeeded. A missing
     * capability or edit flag counts as no edits for the sync icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // sets the menu from the menu xml
        inflater.inflate(R.menu.main_fragment, menu)

        // Set the sync icon to the appropriate drawable depending on whether there are edits or not
        syncMenuItem = menu.findItem(R.id.sync)

        // Get the initial value from the viewModel
        val hasEdits = viewModel.workforceCapability.value?.hasLocalAssignmentEdits?.value == true
        updateSyncIcon(hasEdits)
    }

    // sets how the options menu functions
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // we can assign tracking when tools are used
        return when (item.itemId) {
            // Layers and legend are recorded as tool use; sync only navigates, and unknown items
            // go to the superclass.
            R.id.layers -> {
                navigateBottomSheet(R.id.layersFragment, R.id.action_global_layersFragment)
                AnalyticsEvents.ToolUse.Layers.track()
                true
            }
            R.id.legend -> {
                navigateBottomSheet(R.id.legendFragment, R.id.action_global_legendFragment)
                AnalyticsEvents.ToolUse.Legend.track()
                true
            }
            R.id.sync -> {
                navigateBottomSheet(R.id.syncFragment, R.id.action_global_syncFragment)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Handles the logic for what options destination is selected
    private fun navigateBottomSheet(bottomSheetDestinationId: Int, actionId: Int) {
        // Works as a toggle: choosing the tool already shown returns the sheet to the assignment
        // list, and otherwise its global action opens it. Map selection is cleared in both cases.
        // Example: tapping Layers twice opens the layers sheet and then returns to the list.
        val menuItemIsCurrentDestination =
            bottomSheetNavController.currentDestination?.id == bottomSheetDestinationId
        mapViewModel.clearSelection()

        // navigate based on which menu item was selected
        if (!menuItemIsCurrentDestination) {
            bottomSheetNavController.navigate(actionId)
        } else {
            dismissToAssignmentList()
        }
    }

    // region LocationDisplay

    private fun setupLocationDisplay() {
        // The data source is attached before startAsync so the display starts on this view's
        // source, and the accuracy circle is hidden.
        locationDisplay.setLocationDataSource(locationDataSource)
        locationDisplay.showAccuracy = false
        locationDisplay.startAsync()

        // Uses the fragment's lifecycle scope rather than the view's. LocationService is started,
        // and location is marked available once the first non-null location arrives.
        lifecycleScope.launch {
            LocationService.start()
            LocationService.locationData.awaitNonNullValue()
            viewModel.isLocationAvailable.value = true
        }

        // Only real changes reach the display, which keeps the write-back from
        // onAutoPanModeChanged from looping.
        viewModel.autoPanMode
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { autoPanMode ->
                locationDisplay.autoPanMode = autoPanMode
            }

        locationDisplay.addAutoPanModeChangedListener(autoPanModeChangedListener)

        // Observe permission denial
        viewModel.locationPermissionDeniedEvent.observeEvent(viewLifecycleOwner) {
            // Show a Snackbar about the denied location permission
            showLocationPermissionSnackbar()
        }

        // Observe location setting changes
        viewModel.locationSettingDisabledEvent.observeEvent(viewLifecycleOwner) { exception ->
            // handle ResolvableApiException
            if (exception is ResolvableApiException) {
                // Asks the system to show the resolution for the disabled location setting; the
                // outcome arrives in onActivityResult under GPS_SETTING_REQUEST. Exceptions of
                // other types are ignored.
                startIntentSenderForResult(
                    exception.resolution.intentSender,
                    GPS_SETTING_REQUEST,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }
        }

        // Observe locationNotAvailableEvent (such as failures from location data source)
        viewModel.locationNotAvailableEvent.observeEvent(viewLifecycleOwner) {
            showLocationNotAvailableSnackbar()
        }

        // Feed location updates to compass navigation
        compassNavigationViewModel.locationSource = LocationService.locationData
        // let the navigation know about the SR of the target features to get in sync about what it means to be "close"
        mapSegue.map.observe(viewLifecycleOwner) {
            compassNavigationViewModel.targetSpatialReference = it?.spatialReference
        }

        // The tool draws on the shared compass graphics overlay. Starting compass navigation
        // collapses the sheet and then enables the tool; stopping disables it. Each navigationLine
        // value redraws the line.
        val navigationTool = CompassNavigationTool(
            mapViewModel.compassGraphicsOverlay,
            mapView,
            lifecycleScope
        )

        compassNavigationViewModel.started
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                if (it) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    navigationTool.onEnabled()
                } else {
                    navigationTool.onDisabled()
                }
            }

        compassNavigationViewModel.navigationLine.observe(viewLifecycleOwner) {
            navigationTool.updateLine(it)
        }

        // Reset the map rotation on request
        viewModel.resetMapRotationEvent.observeEvent(viewLifecycleOwner) {
            mapView.resetMapRotation()
        }
    }

    /**
     * Short snackbar for failures reported through locationNotAvailableEvent; nothing shows when
     * the fragment has no activity.
     */
    private fun showLocationNotAvailableSnackbar() {
        activity?.findViewById<View>(android.R.id.content)?.let { rootView ->
            val message = getString(R.string.location_not_available_message)
            val bar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
            bar.show()
        }
    }

    /**
     * Only a successful location-settings resolution is handled. The setting is marked enabled,
     * the pan mode switches to RECENTER, and location becomes available after the first non-null
     * location. A cancelled result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            GPS_SETTING_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.isLocationSettingEnabled.value = true
                    viewModel.autoPanMode.value = LocationDisplay.AutoPanMode.RECENTER
                    lifecycleScope.launch {
                        LocationService.locationData.awaitNonNullValue()
                        viewModel.isLocationAvailable.value = true
                    }
                }
            }
        }
    }

    // endregion LocationDisplay

    override fun onDestroy() {
         // Stops compass navigation, removes the pan-mode listener held by the lazy field, and
         // restores the window's system UI visibility and status bar colour captured by
         // makeStatusBarTransparent.
         super.onDestroy()
         compassNavigationViewModel.started.value = false
         locationDisplay.removeAutoPanModeChangedListener(autoPanModeChangedListener)
         resetSystemUiVisibility()
    }

    /**
     * Private function to reset [defaultSystemUiVisibility] and [defaultStatusBarColor]
     * to their original values.
     */
    private fun resetSystemUiVisibility() {
        activity?.window?.apply {
            //Retrieve old values and set them
            decorView.systemUiVisibility = defaultSystemUiVisibility
            statusBarColor = defaultStatusBarColor
        }
    }
}
