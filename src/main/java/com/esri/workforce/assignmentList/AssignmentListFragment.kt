/*
 * Shows the assignment list in a bottom sheet and switches it into a search mode that lists either
 * matching assignments or place results in the same RecyclerView. The fragment-scoped
 * AssignmentListViewModel holds list, filter and search state, and the fragment mirrors its
 * LiveData and one-shot events into views, navigation and activity-scoped view models for the
 * toolbar, bottom sheet, map, popups and barcode scanner. Two inner adapters turn grouped data
 * into flat rows on Dispatchers.Default and submit them on the main thread, each cancelling its
 * previous job so an older result cannot overwrite a newer one. onCreateView must finish binding
 * the lateinit views before setupSearchTabs and setupSearch run, because both use them.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.esri.authentication.UserService
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.SelectableListItemPopupWindow
import com.esri.utilities.SelectableListItemViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.actionsheet.ActionSheetViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.observeEvent
import com.esri.workforce.AssignmentListToolbarViewModel
import com.esri.workforce.AssignmentSegue
import com.esri.workforce.MapSegue
import com.esri.workforce.R
import com.esri.workforce.ShowBarcodeScannerViewModel
import com.esri.workforce.WorkerSegue
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.AssignmentListFragmentBinding
import com.esri.workforce.location.LocationService
import com.esri.workforce.workforce.currentWorkForceCapabilityLiveData
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment representing assignment list
 */
class AssignmentListFragment : Fragment() {

    /**
     * The shared Worker Map view model
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * Scoped to this fragment, unlike the activity-scoped models around it, which are shared with
     * other screens of the same activity.
     */
    val viewModel: AssignmentListViewModel by viewModels()
    private val mapSegue: MapSegue by activityViewModels()
    private val showBarcodeScannerViewModel: ShowBarcodeScannerViewModel by activityViewModels()
    val bottomSheetViewModel: BottomSheetViewModel by activityViewModels()
    private val placeSearchAdapter = PlaceSearchAdapter()
    private val assignmentsAdapter = AssignmentsAdapter()
    private val assignmentListToolbarViewModel: AssignmentListToolbarViewModel by activityViewModels()

    /**
     * Starts enabled, but the isSearching observer in setupSearch enables it only while searching,
     * so back leaves search mode instead of leaving the screen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.isSearching.value = false
        }
    }

    /**
     * Controls whether the filter popup's dismiss listener clears the chooser in the view model;
     * onStop sets it to false so a dismissal caused by stopping keeps that state.
     */
    private var clearTodoSpinner = true
    private var assignmentFilterPopup: SelectableListItemPopupWindow? = null
    private lateinit var assignmentFilterSpinner: View
    private lateinit var assignmentRecyclerView: RecyclerView
    /**
     * Set when the search view loses focus because the bottom sheet was scrolled, so the focus
     * listener skips that single change and leaves the sheet state alone.
     */
    private var ignoreFocusChange = false
    private lateinit var searchAssignmentsTab: TabLayout.Tab
    private lateinit var searchView: SearchView

    companion object {
        private const val SAVEDSTATE_ASSIGNMENT_FILTER_KEY = "key.savedinstancestate.assignmentlist.filter"
        private const val SAVEDSTATE_SET_INITIAL_VIEWPOINT_KEY =
            "key.savedinstancestate.assignmentlist.setInitialViewpoint"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a recreated fragment has a bundle; the restored filter and viewpoint flag are
        // written before any view observes them.
        savedInstanceState?.let {
            viewModel.selectedAssignmentFilter.value =
                it.getParcelable(SAVEDSTATE_ASSIGNMENT_FILTER_KEY)
            viewModel.setInitialViewpoint = it.getBoolean(SAVEDSTATE_SET_INITIAL_VIEWPOINT_KEY)
        }

        // Prevent the keyboard from shifting the action button up by resetting
        // the Assignments fragment's SoftInputMode
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        // share the map view model with assignment list view model
        viewModel.mapViewModel = mapViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutInflater = AssignmentListFragmentBinding.inflate(inflater, container, false)
        layoutInflater.lifecycleOwner = this
        layoutInflater.viewModel = viewModel
        assignmentFilterSpinner = layoutInflater.optionSpinner
        searchView = layoutInflater.searchView
        assignmentRecyclerView = layoutInflater.assignmentRecyclerView

        // assignmentRecyclerView should initially display assigned work items
        assignmentRecyclerView.adapter = assignmentsAdapter

        // Dragging the list drops focus from the search view; returning false lets the
        // RecyclerView still scroll.
        layoutInflater.assignmentRecyclerView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                if (searchView.hasFocus()) {
                    searchView.clearFocus()
                }
            }
            // return false so the default implementation is allowed to run as well
            false
        }

        // submit list used by the adapter asynchronously
        viewModel.assignmentGroups.observe(viewLifecycleOwner) { assignmentGroups ->
            assignmentsAdapter.setAssignmentGroups(assignmentGroups, viewLifecycleOwner.lifecycleScope)
        }

        // With no signed-in user nothing is observed and the view model's capability stays
        // unchanged.
        UserService.user?.currentWorkForceCapabilityLiveData?.observe(viewLifecycleOwner) { workforceCapability ->
            viewModel.workforceCapability = workforceCapability
        }

        // Setup and configure search tabs
        setupSearchTabs(layoutInflater)

        // Entering search always starts on the assignments tab.
        layoutInflater.searchButton.setOnClickListener {
            viewModel.isSearching.value = true
            layoutInflater.searchTabLayout.selectTab(searchAssignmentsTab)
            AnalyticsEvents.ToolUse.SearchInMap.track()
        }

        layoutInflater.barcodeImage.setOnClickListener {
            showBarcodeScannerViewModel.showBarcodeScanner()
        }

        // Leaving search also resets to the assignments tab, so the next search starts there.
        layoutInflater.cancelSearchButton.setOnClickListener {
            viewModel.isSearching.value = false
            layoutInflater.searchTabLayout.selectTab(searchAssignmentsTab)
        }

        layoutInflater.headerButton.setOnClickListener {
            bottomSheetViewModel.togglePosition()
        }

        // show the popup spinner once the spinner has been laid out
        viewModel.showTodoCompletedChooser.observe(viewLifecycleOwner, Observer { shouldShow ->
            if (shouldShow) {
                // Anchoring a popup to an unmeasured spinner would misplace it, so the menu is
                // shown now only if the spinner is laid out with no layout pending, otherwise
                // after its next layout pass.
                if (ViewCompat.isLaidOut(assignmentFilterSpinner) && !assignmentFilterSpinner.isLayoutRequested) {
                    showToDoCompletedMenu()
                } else {
                    assignmentFilterSpinner.doOnNextLayout {
                        showToDoCompletedMenu()
                    }
                }
            } else {
                // A false value closes any open filter menu, which in turn runs the popup's
                // dismiss listener.
                assignmentFilterPopup?.dismiss()
            }
        })

        // custom location source
        viewModel.locationSource = LocationService.locationData

        setupNavigation()

        setupSearch()

        viewModel.sections.observe(viewLifecycleOwner) {
            placeSearchAdapter.setSections(it, viewLifecycleOwner.lifecycleScope)
        }

        // show snackbar when some assigned assignment is removed
        viewModel.showAssignmentsRemovedAlertEvent.observeEvent(viewLifecycleOwner) {
            showAssignmentsRemovedSnackbar()
        }

        // The flag is set before clearFocus so the focus listener it triggers ignores this loss of
        // focus and does not request a new bottom sheet state.
        bottomSheetViewModel.scrolledFromExpandedEvent.observeEvent(viewLifecycleOwner) {
            if (viewModel.isSearching.value == true) {
                if (searchView.hasFocus()) {
                    ignoreFocusChange = true
                }
            }
            searchView.clearFocus()
        }

        // Writing only on a change avoids waking the view model's sort observers with an equal
        // value.
        assignmentListToolbarViewModel.selectedSortType.observe(viewLifecycleOwner) { sortType ->
            if (viewModel.selectedSortType.value != sortType) {
                viewModel.selectedSortType.value = sortType
            }
        }

        viewModel.assignmentCompletedEvent.observeEvent(viewLifecycleOwner) {
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Snackbar.make(view, R.string.assignment_finished_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        return layoutInflater.root
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and the shared toolbar when the screen leaves the foreground.
        view?.let { hideKeyboard(it) }
        showToolbar(false)
    }

    override fun onResume() {
        super.onResume()

        // clear any selected assignments whenever the assignment list is shown
        viewModel.clearSelection()

        // Show MainActivity's toolbar for the assignment list
        if (viewModel.isSearching.value == false) showToolbar(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The viewpoint flag is always saved as false, so a restored fragment starts with
        // setInitialViewpoint false.
        outState.putParcelable(SAVEDSTATE_ASSIGNMENT_FILTER_KEY, viewModel.selectedAssignmentFilter.value)
        outState.putBoolean(SAVEDSTATE_SET_INITIAL_VIEWPOINT_KEY, false)
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showKeyboard() {
        // Uses a safe cast, so with no context nothing is shown.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun showToolbar(show: Boolean) {
        assignmentListToolbarViewModel.showToolbar.value = show
    }

    private fun setupSearch() {
        // The value is true when the search string is non-empty, so setFocusInSearchView starts
        // true only for a null or empty string.
        val isSearchStringEmpty = viewModel.searchString.value?.isNotEmpty() == true
        // Do not set focus in search view when search is active with a non-empty search string.
        var setFocusInSearchView = !isSearchStringEmpty
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false for an unchanged text skips the LiveData write and the scroll to
                // the top.
                if (viewModel.searchString.value == newText) {
                    return false
                }
                viewModel.searchString.value = newText
                assignmentRecyclerView.smoothScrollToPosition(0)
                return true
            }

            // Submitting hides the keyboard by clearing focus, then runs the search and applies
            // the result to the map.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                viewModel.search(null)
                viewModel.filterAssignmentsOnMap()
                return true
            }
        })

        // Each change of isSearching hides or shows the toolbar and turns back-press handling on
        // or off.
        viewModel.isSearching.observe(viewLifecycleOwner) { isSearching ->
            showToolbar(!isSearching)
            // Do not consume back press when we are not searching
            onBackPressedCallback.isEnabled = isSearching
            if (isSearching) {
                // While searching the bottom sheet uses the search peek height as its collapsed
                // height.
                bottomSheetViewModel.overrideCollapsedHeight.value = resources.getDimension(R.dimen.assignments_search_peek_height).toInt()
                if (setFocusInSearchView) {
                    searchView.requestFocus()
                }
                // Always set focus in search view on later activations of searching
                setFocusInSearchView = true
            } else {
                val query = searchView.query
                // A non-empty query keeps the view model's search string even though the view's
                // query is cleared below.
                if (query.isNullOrEmpty()) {
                    // Reset the search string when the query is empty
                    viewModel.searchString.value = ""
                }
                // Writes -1 in place of the search peek height once search mode ends.
                bottomSheetViewModel.overrideCollapsedHeight.value = -1
                searchView.setQuery("", false)
                searchView.clearFocus()
            }
        }

        searchView.setOnQueryTextFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (ignoreFocusChange) {
                ignoreFocusChange = false
                return@setOnQueryTextFocusChangeListener
            }

            // dont change state if the bottom sheet is expanded and the focus was lost
            if (bottomSheetViewModel.requestedState.value == BottomSheetViewModel.State.Expanded && !hasFocus) {
                return@setOnQueryTextFocusChangeListener
            }

            if (hasFocus) {
                showKeyboard()
            }

            // expand while the search view has focus or on tablets, otherwise half expand
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // Example: on a phone, gaining focus requests Expanded and losing it requests
            // HalfExpanded; on a tablet both request Expanded.
            val requestState = if (hasFocus || isTablet) {
                BottomSheetViewModel.State.Expanded
            } else {
                BottomSheetViewModel.State.HalfExpanded
            }
            bottomSheetViewModel.requestedState.value = requestState
        }

        // The popup, its callbacks, zoom type and distance and unit providers are placed on the
        // activity-scoped model before navigating, so the popup screen reads them on arrival.
        viewModel.showPopupEvent.observeEvent(viewLifecycleOwner) { popup ->
            val popupViewModel by activityViewModels<PopupDependenciesViewModel>()
            popupViewModel.setPopup(popup)
            popupViewModel.callbacks = object : SearchPopupCallbacks(this@AssignmentListFragment) {
                fun onDismissed() {
                    clearTodoSpinner = true
                }
            }
            popupViewModel.zoomType = MapZoomType.SmartZoom
            popupViewModel.distanceProvider = LocationService.locationData
            popupViewModel.unitSystemProvider = UserService.units
            AssignmentListFragmentDirections.assignmentsToPopup().let { directions ->
                findNavController().navigate(directions)
            }
        }

        viewModel.showWorkerDetailsEvent.observeEvent(viewLifecycleOwner) { worker ->
            val workerSegue by activityViewModels<WorkerSegue>()
            workerSegue.worker.value = worker
            AssignmentListFragmentDirections.assignmentsToWorker().let { directions ->
                findNavController().navigate(directions)
            }
        }

        // Fills the search view with the result text without submitting it and hides the keyboard.
        viewModel.showSearchResultsEvent.observeEvent(viewLifecycleOwner) { text ->
            searchView.setQuery(text, false)
            searchView.clearFocus()
        }

        viewModel.revealMapEvent.observeEvent(viewLifecycleOwner) { completion ->
            revealMap(completion)
        }

        // The flag is set before setQuery because setQuery with submit true runs onQueryTextChange
        // and then onQueryTextSubmit through the listener at once.
        showBarcodeScannerViewModel.resultString.observeEvent(viewLifecycleOwner) {
            viewModel.ignoreSearchTextChange = true
            searchView.setQuery(it, true)
        }
    }

    internal inner class PlaceSearchAdapter() :
        // 11 is the data binding variable id of the item view model
        ViewModelListAdapter<Any>(this@AssignmentListFragment, 11) {

        private var sectionsJob: Job? = null

        /**
         * Cancelling the previous job first means only the latest sections reach submitList; the
         * returned Job also lets a caller cancel this build.
         */
        fun setSections(sections: List<Section>, scope: CoroutineScope): Job {
            sectionsJob?.cancel()
            return scope.launch {
                val newItems = findItems(sections)
                withContext(Dispatchers.Main) {
                    submitList(newItems)
                }
            }.also { sectionsJob = it }
        }

        /**
         * Switch to different list item layouts depending on view model type
         */
        override fun getItemViewType(position: Int): Int {
            // Returns a layout resource id as the view type; any item that matches none of the
            // listed types uses place_search_list_item.
            return when (getItem(position)) {
                is RecentListItemViewModel -> R.layout.recent_search_list_item
                is HeaderViewModel -> R.layout.place_search_list_header
                is SimpleListItemViewModel -> R.layout.simple_search_list_item
                else -> R.layout.place_search_list_item
            }
        }

        /**
         * Builds the list items off the main thread.
         */
        suspend fun findItems(sections: List<Section>): List<Any> {
            return withContext(Dispatchers.Default) {
                ArrayList<Any>().apply {
                    // Example: sections A with items a1, a2 and B with b1 give the rows A, a1, a2,
                    // B, b1.
                    sections.forEach {
                        add(it.header)
                        addAll(it.items)
                    }
                }
            }
        }
    }

    internal inner class AssignmentsAdapter() :
        // 11 is the data binding variable id of the item view model
        ViewModelListAdapter<Any>(this@AssignmentListFragment, 11, AssignmentsViewModelDiffCallback()) {

        private var assignmentGroupsJob: Job? = null

        /**
         * Asynchronously sets the assignment group types list for the adapter.
         */
        fun setAssignmentGroups(assignmentGroupTypes: List<AssignmentGroupType>, scope: CoroutineScope) {
            // Same cancel-then-launch order as setSections, but the Job is only kept internally.
            assignmentGroupsJob?.cancel()
            assignmentGroupsJob = scope.launch {
                val newItems = findItems(assignmentGroupTypes)
                withContext(Dispatchers.Main) {
                    submitList(newItems)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Headers reuse the place search header layout; any other item uses the assignment row
            // layout.
            return when (getItem(position)) {
                is AssignmentHeaderViewModel -> R.layout.place_search_list_header
                is AssignmentFooterViewModel -> R.layout.assignment_list_footer
                else -> R.layout.assignment_list_item
            }
        }

        /**
         * Builds the list items off the main thread.
         */
        suspend fun findItems(assignmentGroupTypes: List<AssignmentGroupType>): List<Any> {
            return withContext(Dispatchers.Default) {
                findAssignmentItems(assignmentGroupTypes)
            }
        }
    }

    /**
     * Items count as the same when equal, while contents count as unchanged only for the very same
     * instance, so an equal but new object is still rebound. Example: an old and a new item that
     * are equal but distinct give areItemsTheSame true and areContentsTheSame false.
     */
    private class AssignmentsViewModelDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Compare by identity
            return oldItem === newItem
        }
    }

    internal fun showDirectionsOptions(actions: List<ActionViewModel>) {
        // Nothing is shown for an empty list or when the fragment is not attached to an activity.
        if (actions.isEmpty()) return

        // show action sheet with the directions actions
        val activity = activity ?: return
        // The title and actions go on the activity-scoped model, where the dialog fragment created
        // below can read them.
        val viewModel by activityViewModels<ActionSheetViewModel>()
        viewModel.title = getString(R.string.directions_app)
        viewModel.actions = actions
        ActionsBottomSheetDialogFragment().apply {
            show(activity.supportFragmentManager, "recentURI")
        }
    }

    /**
     * Observes the state of the bottomsheet changing to half expanded then calls completion
     * @param completion closure for when the bottomsheet state changes
     */
    fun revealMap(completion: () -> Unit) {
        // On a tablet, or when the sheet is already half expanded, completion runs at once and
        // synchronously.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val isHalfExpanded = bottomSheetViewModel.currentState.value == BottomSheetViewModel.State.HalfExpanded

        if (isTablet || isHalfExpanded) {
            completion()
            return
        }

        // observe the state changing to half expanded
        bottomSheetViewModel.requestedState.value = BottomSheetViewModel.State.HalfExpanded
        // Declared before it is assigned so the lambda can refer to itself and unregister when it
        // fires.
        var observation: Observer<BottomSheetViewModel.State>? = null
        observation = Observer { state: BottomSheetViewModel.State ->
            if (state == BottomSheetViewModel.State.HalfExpanded) {
                // the bottom sheet changed state so remove the observation
                observation?.let {
                    bottomSheetViewModel.currentState.removeObserver(it)
                }
                completion()
            }
        }
        // observeForever is not tied to a lifecycle, so this observer stays registered until a
        // HalfExpanded state arrives and completion runs once.
        bottomSheetViewModel.currentState.observeForever(observation)
    }

    private fun setupSearchTabs(binding: AssignmentListFragmentBinding) {
        // Throws IllegalArgumentException with "must contain tabs" when the tab layout has no
        // first tab.
        searchAssignmentsTab = requireNotNull(binding.searchTabLayout.getTabAt(0)) { "must contain tabs" }

        // On search tab selected
        binding.searchTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selectedSelf = searchAssignmentsTab.isSelected
                if (selectedSelf) {
                    viewModel.searchAssignments()
                } else {
                    viewModel.searchPlaces()
                }
                // Each switch attaches the matching adapter and resubmits the current list, which
                // is empty when the LiveData has no value.
                assignmentRecyclerView.adapter = if (selectedSelf) assignmentsAdapter else placeSearchAdapter
                if (selectedSelf) {
                    assignmentsAdapter.setAssignmentGroups(
                        viewModel.assignmentGroups.value ?: emptyList(), viewLifecycleOwner.lifecycleScope
                    )
                } else {
                    placeSearchAdapter.setSections(
                        viewModel.sections.value ?: emptyList(), viewLifecycleOwner.lifecycleScope
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Nothing to do
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Nothing to do
            }
        })

        val tabToSelect = if (viewModel.isSearchingAssignments.value == true) {
            searchAssignmentsTab
        } else {
            binding.searchTabLayout.getTabAt(1)
        }

        // Selecting a tab that is already selected reaches onTabReselected, which does nothing,
        // instead of onTabSelected.
        binding.searchTabLayout.selectTab(tabToSelect)
    }

    internal fun showToDoCompletedMenu() {
        // Exactly two options, marked selected by comparison with the current filter; choosing one
        // only writes the filter value.
        val assignmentFilters = listOf(
            SelectableListItemViewModel(
                text = getString(R.string.list_option_todo),
                selected = viewModel.selectedAssignmentFilter.value == AssignmentFilter.ToDo,
                onSelected = {
                    viewModel.selectedAssignmentFilter.value = AssignmentFilter.ToDo
                }
            ),
            SelectableListItemViewModel(
                text = getString(R.string.list_option_completed),
                selected = viewModel.selectedAssignmentFilter.value == AssignmentFilter.Completed,
                onSelected = {
                    viewModel.selectedAssignmentFilter.value = AssignmentFilter.Completed
                }
            )
        )

        assignmentFilterPopup = SelectableListItemPopupWindow(assignmentFilters, requireContext()).apply {
            // Clears the chooser unless onStop caused the dismissal, then resets the flag for the
            // next popup and drops the reference.
            setOnDismissListener {
                if (clearTodoSpinner) {
                    viewModel.clearTodoCompletedChooser()
                }
                clearTodoSpinner = true
                assignmentFilterPopup = null
            }
            setDropDownGravity(Gravity.START)
            width = resources.getDimension(R.dimen.todo_completed_spinner_width).toInt()
            // The dimension is negated, so the popup is shifted up by the offset amount.
            verticalOffset = -resources.getDimension(R.dimen.status_popup_vertical_offset).toInt()
            anchorView = view?.findViewById(R.id.optionSpinner)
        }

        assignmentFilterPopup?.show()
    }

    override fun onStop() {
        super.onStop()
        // clearTodoSpinner is set to false before dismiss because dismiss runs the listener
        // synchronously and would otherwise clear the chooser.
        assignmentFilterPopup?.let {
            clearTodoSpinner = false
            it.dismiss()
        }
    }

    private fun setupNavigation() {
        viewModel.showAssignmentDetailsEvent.observeEvent(viewLifecycleOwner) {assignment ->
            // update the shared AssignmentSegue
            val navigation by activityViewModels<AssignmentSegue>()
            // The chosen assignment is stored on the shared segue before navigating, so the
            // destination can read it.
            navigation.assignment = assignment

            // navigate to AssignmentFragment
            AssignmentListFragmentDirections.assignmentsToAssignment().let { directions ->
                findNavController().navigate(directions)
            }
        }
    }

    private fun showAssignmentsRemovedSnackbar() {
        val message = resources.getString(R.string.assignment_list_assignment_removed_message)
        // Does nothing when the fragment is not attached to an activity.
        val rootView = activity?.findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
    }
}

/**
 * Flattens the assignment groups into the rows of the assignment list: each group's header, when it
 * has one, followed by its assignments; a footer is a row of its own.
 */
private fun findAssignmentItems(assignmentGroupTypes: List<AssignmentGroupType>): List<Any> =
    ArrayList<Any>().apply {
        // Example: a group with header H and assignments a and b, a footer F, then a group without
        // a header holding c, give the rows H, a, b, F, c.
        assignmentGroupTypes.forEach { groupType ->
            when (groupType) {
                is AssignmentGroup -> {
                    groupType.headerViewModel?.let { add(it) }
                    addAll(groupType.assignments)
                }
                is AssignmentGroupFooter -> add(groupType.assignmentFooterViewModel)
            }
        }
    }
