/*
 * Drives the assignment list and the search screen. updateAssignments builds row view models from
 * the workforce capability's store into allAssignments, which reloadAssignmentGroups filters,
 * sorts and groups into assignmentGroups using the selected filter, sort type and search text; the
 * filter also rewrites the assignments layer's definition expression. In search mode, searchString
 * changes query the search service for features and suggestions, and each result kind lands in its
 * own section LiveData, which sections merges in a fixed order. Loading, progress and empty-state
 * values are derived from these sources. Rows report taps through the Callbacks interfaces
 * implemented here, which raise one-shot Event values for the UI.
 */
package com.esri.workforce.assignmentList

import android.app.Application
import android.content.res.Resources
import android.text.format.DateUtils
import androidx.collection.LruCache
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.expandBy
import com.esri.agsextensions.hasValidXY
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import com.esri.mapping.MapViewModel
import com.esri.search.CoordinateSearchResult
import com.esri.search.FeatureSearchResult
import com.esri.search.GeocodeResultHelper
import com.esri.search.MapSearchConfiguration
import com.esri.search.PlaceSearchResult
import com.esri.search.RecentGeocodeResult
import com.esri.search.RecentSearch
import com.esri.search.SearchService
import com.esri.search.extension.address
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.notifyChanged
import com.esri.utilities.extensions.observe
import com.esri.utilities.raiseEvent
import com.esri.workforce.BR
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resources-based twin of the Context mapping used by the row view model; None gives null.
 */
private fun Assignment.Priority.getTitle(resources: Resources): String? {
    val result = when (this) {
        Assignment.Priority.Critical -> resources.getString(R.string.priority_critical_title)
        Assignment.Priority.High -> resources.getString(R.string.priority_high_title)
        Assignment.Priority.Medium -> resources.getString(R.string.priority_medium_title)
        Assignment.Priority.Low -> resources.getString(R.string.priority_low_title)
        Assignment.Priority.None -> null

    }
    return result
}

/**
 * Copy moved to 00:00:00.000 on the following day; milliseconds are cleared. Adding to DAY_OF_YEAR
 * carries into the next year.
 */
private fun GregorianCalendar.getNextDate(): GregorianCalendar? {
    val next = this.clone() as? GregorianCalendar
    val result = next?.apply {
        add(GregorianCalendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return result
}

/**
 * Copy set to 23:59:59 on the last day of this calendar's week, six days after the locale's first
 * day of week; milliseconds stay as in the original. With Sunday first, a Wednesday moves to
 * Saturday 23:59:59.
 */
private fun GregorianCalendar.getEndOfThisWeek(): GregorianCalendar? {
    val endOfWeek = this.clone() as? GregorianCalendar
    val result = endOfWeek?.apply {
        set(GregorianCalendar.DAY_OF_WEEK, this.firstDayOfWeek)
        add(GregorianCalendar.DAY_OF_WEEK, 6) // Last day of this week
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    return result
}

/**
 * getActualMaximum picks the month's real last day, so February in a leap year ends on the 29th.
 */
private fun GregorianCalendar.getEndOfThisMonth(): GregorianCalendar? {
    val endOfMonth = this.clone() as? GregorianCalendar
    val result = endOfMonth?.apply {
        set(GregorianCalendar.DAY_OF_MONTH, this.getActualMaximum(GregorianCalendar.DAY_OF_MONTH))
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    return result
}

/**
 * Returns the span from 00:00 tomorrow to the end of this week. With Sunday as first day, a
 * Wednesday gives Thursday 00:00 to Saturday 23:59:59.
 */
internal fun GregorianCalendar.getRemainingWeek(): Pair<GregorianCalendar, GregorianCalendar>? {
    val nextDate = this.getNextDate() ?: return null
    val endOfThisWeek = this.getEndOfThisWeek() ?: return null

    // If this is the end of the week just return null; don't need calender days required for the
    // week after this week
    val dayOfWeek = this.get(GregorianCalendar.DAY_OF_WEEK)

    val endDay = endOfThisWeek.get(GregorianCalendar.DAY_OF_WEEK)

    val isNextWeek = dayOfWeek != endDay

    return if (isNextWeek) {
        Pair(nextDate, endOfThisWeek)
    } else {
        null
    }
}

/**
 * Start is 00:00 on the day after this week ends and end is 23:59:59 on the month's last day. On
 * Wednesday the 10th with the week ending Saturday the 13th in a 31-day month, it gives the 14th
 * 00:00 to the 31st 23:59:59.
 */
internal fun GregorianCalendar.getRemainingMonth(): Pair<GregorianCalendar, GregorianCalendar>? {
    val endOfWeek = this.getEndOfThisWeek() ?: return null

    val maxWeekOfMonth = this.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH)

    val endOfMonth = endOfWeek.getNextDate()

    val lastWeekOfMonth = this.get(GregorianCalendar.WEEK_OF_MONTH)

    return if (lastWeekOfMonth > maxWeekOfMonth) {
        null
    } else {
        if (endOfMonth == null) {
            null
        } else {
            Pair(endOfMonth, this.getEndOfThisMonth() ?: return null)
        }
    }
}

/**
 * initialFilteredAssignments must be assigned before allAssignments emits while
 * workforceCapability is set, because the assignmentGroups source completes it and reading an
 * unassigned lateinit throws.
 */
class AssignmentListViewModel(application: Application) : AndroidViewModel(application),
    AssignmentListItemViewModel.Callbacks, PlaceSearchListItem.Callbacks,
    SuggestionListItemViewModel.Callbacks, RecentListItemViewModel.Callbacks,
    CoordinateListItemViewModel.Callbacks {

    var setInitialViewpoint: Boolean = true
    /**
     * One-shot flag read by the searchString observer: when set, the next text change is skipped
     * and the flag cleared, so text written by code does not start a new search.
     */
    var ignoreSearchTextChange: Boolean = false
    var searchConfiguration: MapSearchConfiguration? = null
    lateinit var initialFilteredAssignments: CompletableDeferred<Unit>
    var isCategorySearch: Boolean = false
    /**
     * Set by searchRecent and cleared again by searchAssignments and searchPlaces.
     */
    var forceSingleResultNavigation: Boolean = false

    /**
     * Shared with every assignment, feature and coordinate row for distance text, and read by
     * calculateInitialViewpoint for the current position.
     */
    val locationLiveData: MediatorLiveData<LocationDataSource.Location> by lazy {
        MediatorLiveData<LocationDataSource.Location>()
    }

    var mapViewModel: MapViewModel? = null
    /**
     * Layer definition expression saved when search mode starts; it is restored when search ends
     * and used as the base clause by filterAssignmentsOnMap.
     */
    private var prevAssignmentsLayerDefinitionExpression: String? = null
    private val priorityComparator = PriorityDescendingComparator()
    /**
     * Tie-breakers for the Distance sort, chained after distanceComparator in
     * filterAndSortAssignments; each wrapper gets a nullsLast comparator for the values it
     * compares.
     */
    private val dateAssignedComparator = AssignedDateComparator(nullsLast(compareBy { it as Comparable<*> }))
    private val dueDateComparator = DueDateComparator(nullsLast(compareBy { it as Comparable<*> }))
    private val globalIdComparator = GlobalIdComparator(nullsLast(compareBy { it as Comparable<*> }))
    private val assignmentTypeComparator = TypeComparator()
    private val distanceComparator = DistanceComparator(nullsLast(), this)
    /**
     * Scale used when the initial viewpoint has a single point to center on.
     */
    private val defaultInitialViewpointScale = 10000.0
    /**
     * Ids known after the last rebuild; validateAssignmentsAfterSync treats ids that are here but
     * missing from the store as removed.
     */
    private var existingAssignmentIds = setOf<UUID>()

    var workforceCapability: WorkforceCapability? by WorkforceCapabilityObserver(null, this)

    /**
     * Completed by the init observer once a location with a valid, nonzero position arrives,
     * provided location permission was granted at construction.
     */
    val initialLocation = CompletableDeferred<Unit>()

    var locationSource: LiveData<LocationDataSource.Location>? by LocationLiveDataObserver(null, this)
    var map: ArcGISMap? by SearchConfigurationObserver(null, this)
    var searchService: SearchService? by SearchServiceObserver(null, this)

    private val _showAssignmentDetailsEvent = MutableLiveData<Event<Assignment>>()
    val showAssignmentDetailsEvent: LiveData<Event<Assignment>>
        get() = _showAssignmentDetailsEvent

    private val _showWorkerDetailsEvent = MutableLiveData<Event<Worker>>()
    val showWorkerDetailsEvent: LiveData<Event<Worker>>
        get() = _showWorkerDetailsEvent

    private val _showPopupEvent = MutableLiveData<Event<Popup>>()
    val showPopupEvent: LiveData<Event<Popup>>
        get() = _showPopupEvent

    private val _showSearchResultsEvent = MutableLiveData<Event<String>>()
    val showSearchResultsEvent: LiveData<Event<String>>
        get() = _showSearchResultsEvent

    val _revealMapEvent = MutableLiveData<Event<() -> Unit>>()
    val revealMapEvent: LiveData<Event<() -> Unit>>
        get() = _revealMapEvent

    /**
     * Starts true, so search begins on assignments.
     */
    private val _isSearchingAssignments = MutableLiveData<Boolean>(true)
    val isSearchingAssignments: LiveData<Boolean>
        get() = _isSearchingAssignments

    private val _searchHintText = MutableLiveData<String>()
    val searchHintText: LiveData<String>
        get() = _searchHintText

    /**
     * Plain copy of the search target, read synchronously by addResultsToMap.
     */
    private var searchingAssignments = true

    /**
     * Seeded from saved settings; each change saves the new value, refetches assignments for it
     * and then rewrites the map layer's definition expression.
     */
    val selectedAssignmentFilter = MutableLiveData(Settings.assignmentFilter).apply {
        observe(viewModelScope) {
            Settings.assignmentFilter = it
            // An empty set minus any ids stays empty, so the next validateAssignmentsAfterSync
            // raises no removed alert for assignments that only left the old filter.
            existingAssignmentIds = setOf()
            filterOrSortSelectionChanged()
            updateAssignmentsOnMap()
        }
    }
    /**
     * Sort changes refetch through the same path as filter changes but leave the layer expression
     * and the known ids untouched.
     */
    val selectedSortType = MutableLiveData(Settings.sortType).apply {
        observe(viewModelScope) {
            filterOrSortSelectionChanged()
        }
    }
    val allAssignments = MutableLiveData<List<AssignmentListItemViewModel>>(listOf())
    val searchString = MutableLiveData("").apply {
        observe(viewModelScope) { text ->
            if (ignoreSearchTextChange) {
                ignoreSearchTextChange = false
                return@observe
            }
            val service = searchService ?: return@observe
            // Feature sections are cleared before any early return, so rows from the previous text
            // vanish as soon as the text changes.
            featuresSection.value = listOf()
            // Blank text cancels pending searches and clears results and suggestions instead of
            // searching.
            if (text.isNullOrBlank()) {
                service.cancelSearching()
                service.clearResults()
                suggestionsSection.value = null
                return@observe
            }
            // Old results are cleared so findings for the new text are not mixed with those of the
            // previous query.
            if (service.hasResults) {
                service.clearResults()
            }
            // Features are found before their section is built because assembleFeatureSection
            // reads the service's stored featureResults; suggestions follow the same order.
            viewModelScope.launch {
                findFeatures(true)
                featuresSection.value = assembleFeatureSection()
                findSuggestions()
                suggestionsSection.value = assembleSuggestionsSection()
            }
        }
    }

    /**
     * Written by every reloadAssignmentGroups; the viewpoint, map filter and zoom code read it, so
     * it reflects the last time assignmentGroups recomputed.
     */
    var filteredAssignments = listOf<AssignmentListItemViewModel>()

    /**
     * Recomputed when the items are replaced and when the search text changes; the filter and sort
     * type are read inside reloadAssignmentGroups but are not sources here.
     */
    val assignmentGroups: MediatorLiveData<List<AssignmentGroupType>> =
        MediatorLiveData<List<AssignmentGroupType>>().apply {
            addSource(allAssignments) {
                val groups = reloadAssignmentGroups()
                // complete on an already completed deferred returns false and changes nothing, so
                // later emissions are harmless.
                if (workforceCapability != null) {
                    initialFilteredAssignments.complete(Unit)
                }
                value = groups
            }
            addSource(searchString) {
                value = reloadAssignmentGroups()
            }
        }

    /**
     * Set to true by filterOrSortSelectionChanged while a fetch runs, and back to false whenever
     * assignmentGroups emits.
     */
    val isLoadingAssignments = MediatorLiveData<Boolean>().apply {
        addSource(assignmentGroups) {
            value = false
        }
    }

    val isSearching = MutableLiveData(false).apply {
        observe(viewModelScope) { on ->
            if (on) {
                // Entering search saves the layer's expression and switches the target to
                // assignments; leaving restores the saved expression, undoing
                // filterAssignmentsOnMap. If nothing was saved, the expression is left as it is.
                prevAssignmentsLayerDefinitionExpression =
                    workforceCapability?.assignmentsLayer?.definitionExpression
                searchAssignments()
            } else if (prevAssignmentsLayerDefinitionExpression != null) {
                workforceCapability?.assignmentsLayer?.definitionExpression =
                    prevAssignmentsLayerDefinitionExpression
            }
        }
    }
    /**
     * Cleared on every text change, so place results of an older query are not shown next to new
     * features.
     */
    var placesSection = MediatorLiveData<Section?>().apply {
        addSource(searchString) {
            value = null
        }
    }
    var featuresSection = MutableLiveData<List<Section>>(listOf())
    var suggestionsSection = MutableLiveData<Section?>(null)
    /**
     * Each new list is written to settings on the Default dispatcher.
     */
    private val recentSearches = MutableLiveData<List<RecentSearch>>(Settings.recentSearches).apply {
        observe(viewModelScope) { list ->
            viewModelScope.launch(Dispatchers.Default) {
                Settings.recentSearches = list
            }
        }
    }
    /**
     * Rebuilt on text change, on switching to place search and when the list changes;
     * assembleRecentSearchesSection decides whether the section appears at all.
     */
    private val recentSearchesSection = MediatorLiveData<Section?>().apply {
        addSource(searchString) {
            value = assembleRecentSearchesSection(recentSearches.value.orEmpty())
        }
        addSource(isSearchingAssignments) {
            if (!it) {
                value = assembleRecentSearchesSection(recentSearches.value.orEmpty())
            }
        }
        addSource(recentSearches) {
            value = assembleRecentSearchesSection(recentSearches.value.orEmpty())
        }
    }
    var coordinatesSection = MediatorLiveData<Section?>().apply {
        addSource(searchString) {
            value = assembleCoordinatesSection()
        }
    }
    /**
     * Any section change rebuilds the combined list, so the separators are reassigned each time.
     */
    var sections = MediatorLiveData<List<Section>>().apply {
        addSource(coordinatesSection) {
            value = assembleSections()
        }
        addSource(placesSection) {
            value = assembleSections()
        }
        addSource(featuresSection) {
            value = assembleSections()
        }
        addSource(suggestionsSection) {
            value = assembleSections()
        }
        addSource(recentSearchesSection) {
            value = assembleSections()
        }
    }

    /**
     * On a status change, an assignment that has left the current filter is dropped from
     * existingAssignmentIds and allAssignments is re-emitted so grouping runs again; other
     * properties are ignored.
     */
    private val onAssignmentChanged = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (propertyId == BR.status) {
                val assignment = sender as? Assignment
                assignment?.let { updateAssignmentIds(it) }
                allAssignments.notifyChanged()
            }
        }
    }

    private val _showAssignmentsRemovedAlertEvent = MutableLiveData<Event<Unit>>()
    val showAssignmentsRemovedAlertEvent: LiveData<Event<Unit>>
        get() = _showAssignmentsRemovedAlertEvent

    /**
     * A null filter shows the to-do title, matching the default branch of the empty-state texts.
     */
    val selectedFilterText: LiveData<Int> = selectedAssignmentFilter.map {
        when (it) {
            AssignmentFilter.ToDo -> R.string.to_do_list_title
            AssignmentFilter.Completed -> R.string.completed_list_title
            null -> R.string.to_do_list_title
        }
    }

    /**
     * Re-evaluated whenever any input to the three empty conditions changes.
     */
    val showEmptyMessage = MediatorLiveData<Boolean>().apply {
        addSource(isSearching) { value = shouldShowEmptyMessage }
        addSource(isSearchingAssignments) { value = shouldShowEmptyMessage }
        addSource(assignmentGroups) { value = shouldShowEmptyMessage }
        addSource(sections) { value = shouldShowEmptyMessage }
        addSource(selectedAssignmentFilter) { value = shouldShowEmptyMessage }
        addSource(isLoadingAssignments) { value = shouldShowEmptyMessage }
    }

    /**
     * Null whenever no empty message is shown.
     */
    val emptyStateTitle: LiveData<String?> = showEmptyMessage.map {
        if (it) findEmptyStateTitle() else null
    }
    val emptyStateSubtitle: LiveData<String?> = showEmptyMessage.map {
        if (it) findEmptyStateSubtitle() else null
    }

    private val _showTodoCompletedChooser = MutableLiveData<Boolean>()
    val showTodoCompletedChooser: LiveData<Boolean>
        get() = _showTodoCompletedChooser

    private val _assignmentCompletedEvent = MutableLiveData<Event<Unit>>()
    val assignmentCompletedEvent: LiveData<Event<Unit>>
        get() = _assignmentCompletedEvent

    /**
     * At most 100 point-to-address entries, shared by all feature search rows.
     */
    private val addressCache: LruCache<Point, String> by lazy { LruCache<Point, String>(100) }

    /**
     * Re-evaluated whenever loading or either search flag changes.
     */
    val showProgress = MediatorLiveData<Boolean>().apply {
        addSource(isLoadingAssignments) { value = computeShowProgress() }
        addSource(isSearching) { value = computeShowProgress() }
        addSource(isSearchingAssignments) { value = computeShowProgress() }
    }

    /**
     * Permission is checked only once here; when it is granted later, this observer is not
     * registered.
     */
    init {
        if (isLocationPermissionGranted()) {
            locationLiveData.observe(viewModelScope) {
                it?.position?.let { point ->
                    if (point.hasValidXY && point.x != 0.0 && point.y != 0.0) {
                        initialLocation.complete(Unit)
                    }
                }
            }
        }
    }

    fun isLocationPermissionGranted(): Boolean {
        return Privacy.checkLocationWhenInUseAuthorization() == Privacy.PrivacyAccessResult.Granted
    }

    private val shouldShowEmptyMessage: Boolean
        get() = shouldShowEmptyAssignmentFilterMessage ||
                shouldShowEmptyAssignmentsMessage ||
                shouldShowEmptyPlaceSearchMessage

    private fun isAssignmentsGroupEmpty(): Boolean {
        val groups = assignmentGroups.value ?: return true
        return !groups.any { it is AssignmentGroup && it.assignments.isNotEmpty() }
    }

    /**
     * Assignment search where nothing matches and loading has finished.
     */
    private val shouldShowEmptyAssignmentsMessage: Boolean
        get() = isSearching.value == true && isSearchingAssignments.value == true &&
                isAssignmentsGroupEmpty() && isLoadingAssignments.value == false

    /**
     * Place search that produced no section, including no recent searches.
     */
    private val shouldShowEmptyPlaceSearchMessage: Boolean
        get() = isSearching.value == true && isSearchingAssignments.value == false &&
                sections.value.isNullOrEmpty()

    /**
     * Outside search, with the filtered list empty and loading finished; a null loading value
     * counts as not finished.
     */
    private val shouldShowEmptyAssignmentFilterMessage: Boolean
        get() = isSearching.value == false && isAssignmentsGroupEmpty() && isLoadingAssignments.value == false

    /**
     * Progress shows only while loading, and during search only when the target is assignments;
     * place search hides it.
     */
    private fun computeShowProgress(): Boolean {
        return isLoadingAssignments.value == true &&
                (isSearching.value == false || isSearchingAssignments.value == true)
    }

    override fun showCoordinate(coordinateSearchResult: CoordinateSearchResult) {
        // Marks the coordinate graphic selected before its popup is raised.
        coordinateSearchResult.graphic.isSelected = true
        val applicationContext = getApplication<Application>().applicationContext
        val popupDefinition =
            CoordinateSearchResult.coordinatePopupDefinition(applicationContext)
        val popup = Popup(coordinateSearchResult.graphic, popupDefinition)
        _showPopupEvent.raiseEvent(popup)
    }

    override fun searchRecent(recentSearch: RecentSearch) {
        // The flag is set around the text update so the observer does not start a feature and
        // suggestion search for recalled text.
        ignoreSearchTextChange = true
        searchString.value = recentSearch.searchString
        ignoreSearchTextChange = false

        _showSearchResultsEvent.raiseEvent(recentSearch.searchString)

        forceSingleResultNavigation = true
        // Reuses the saved geocode helper when there is one; otherwise null is passed to the
        // search.
        search(recentSearch.geocodeResultHelper?.let { listOf(it) })

        // Throws when workforceCapability is null, through requireNotNull in
        // filterAssignmentsOnMap.
        filterAssignmentsOnMap()
    }

    override fun remove(recentSearch: RecentSearch) {
        // Removes entries equal to the given one; the recentSearches observer then saves the
        // shorter list.
        recentSearches.value = recentSearches.value.orEmpty() - recentSearch
    }

    override fun showSuggestionDetails(suggestResult: SuggestResult) {
        val toSearch = searchService ?: return

        // Only collection suggestions put their label in the search field; a single-place
        // suggestion shows empty text.
        val suggestionText = if (suggestResult.isCollection) suggestResult.label else ""
        // Left set here, so the next searchString change is skipped instead of starting a new
        // feature and suggestion search.
        ignoreSearchTextChange = true
        _showSearchResultsEvent.raiseEvent(suggestionText)

        isCategorySearch = suggestResult.isCollection && suggestResult.label.isNotEmpty()
        featuresSection.value = listOf()

        viewModelScope.launch {
            val applicationContext = getApplication<Application>().applicationContext
            // The search location is the map extent's center, or null without a map view model.
            toSearch.searchSuggestion(applicationContext, suggestResult, getSearchLocation())
        }
    }

    private fun getSearchLocation(): Point? {
        val mapViewModel = mapViewModel ?: return null
        return mapViewModel.extent?.center
    }

    override fun showPlaceDetails(placeSearchListItem: PlaceSearchListItem) {
        // Both casts are tried independently; feature rows select the feature on its layer and
        // open worker details or a popup, place rows select the pin and open a place popup.
        val viewModel = placeSearchListItem as? FeatureSearchListItemViewModel
        if (viewModel != null) {
            val feature = viewModel.featureSearchResult.feature
            (feature.featureTable.layer as? FeatureLayer)?.selectFeature(feature)

            // Worker rows open details only when a capability is present; otherwise nothing is
            // raised.
            if (viewModel.isWorker) {
                workforceCapability?.let { capability ->
                    val worker = Worker(
                        viewModel.featureSearchResult.feature,
                        capability.workerStore
                    )
                    _showWorkerDetailsEvent.raiseEvent(worker)
                }
            } else {
                val popup = viewModel.popup
                if (popup != null) {
                    _showPopupEvent.raiseEvent(popup)
                }
            }
        }

        val placeSearchViewModel = placeSearchListItem as? PlaceSearchListItemViewModel
        if (placeSearchViewModel != null) {
            val placeSearchResult = placeSearchViewModel.placeSearchResult
            selectPlacePin(placeSearchResult)

            val applicationContext = getApplication<Application>().applicationContext
            val popupDefinition =
                PlaceSearchResult.placesPopupDefinition(applicationContext)
            val popup = Popup(placeSearchResult.graphic, popupDefinition)
            _showPopupEvent.raiseEvent(popup)
        }
    }

    override fun onAssignmentFinished(assignmentListItem: AssignmentListItemViewModel) {
        _assignmentCompletedEvent.raiseEvent()
    }

    /**
     * Selects the feature on its layer before raising the event.
     */
    override fun showAssignmentDetails(assignmentListItem: AssignmentListItemViewModel) {
        val feature = assignmentListItem.assignment.feature
        (feature.featureTable.layer as? FeatureLayer)?.selectFeature(feature)
        _showAssignmentDetailsEvent.raiseEvent(assignmentListItem.assignment)
    }

    /**
     * searchService and the search text are read when the coroutine runs, not at call time; null
     * helpers are passed on as they are.
     */
    fun search(geocodeResultHelpers: Collection<GeocodeResultHelper>?) {
        val applicationContext = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val toSearch = searchService ?: return@launch
            val searchString = searchString.value.orEmpty()
            toSearch.search(applicationContext, geocodeResultHelpers, searchString, getSearchLocation(), InternetAvailabilityCheck(applicationContext))
        }
    }

    fun searchAssignments() {
        searchingAssignments = true
        forceSingleResultNavigation = false
        _isSearchingAssignments.value = true
        updateSearchHintText()
    }

    fun searchPlaces() {
        searchingAssignments = false
        forceSingleResultNavigation = false
        _isSearchingAssignments.value = false
        updateSearchHintText()
    }

    fun clearSelection() {
        val mapViewModel = mapViewModel ?: return
        mapViewModel.clearSelection()
    }

    /**
     * After the animation, a search that produced exactly one place and no feature sections opens
     * that place directly.
     */
    fun searchAnimationCompleted() {
        if (featuresSection.value.isNullOrEmpty() && placesSection.value?.items?.size == 1)
            (placesSection.value?.items?.firstOrNull() as? PlaceSearchListItem)?.let { placeSearchListItemViewModel ->
                showPlaceDetails(placeSearchListItemViewModel)
            }
    }

    fun showTodoCompletedChooser() {
        _showTodoCompletedChooser.value = true
    }

    fun clearTodoCompletedChooser() {
        _showTodoCompletedChooser.value = false
    }

    /**
     * Two assignment locations plus a current position give three points and a combined extent
     * passed through expandBy; one point is centered at the default scale; no points give null.
     */
    fun calculateInitialViewpoint(): Viewpoint? {
        var viewpoint: Viewpoint? = null
        val points = filteredAssignments.mapNotNull {
            it.assignment.location
        }.toMutableList()
        val currentLocation = locationLiveData.value?.position
        if (currentLocation != null) {
            if (points.isNotEmpty()) {
                // The current position is projected into the first assignment's spatial reference;
                // if projection fails, no viewpoint is returned.
                points.add(GeometryEngine.project(currentLocation, points.firstOrNull()?.spatialReference) as? Point
                    ?: return null)
            } else {
                points.add(currentLocation)
            }
        }
        when (points.size) {
            0 -> {}
            1 -> {
                viewpoint = Viewpoint(points[0], defaultInitialViewpointScale)
            }
            else -> {
                viewpoint = Viewpoint(GeometryEngine.combineExtents(points).expandBy(1.25))
            }
        }
        return viewpoint
    }

    /**
     * Throws IllegalArgumentException when workforceCapability is null.
     */
    fun filterAssignmentsOnMap() {
        val localFeatureTable = requireNotNull(workforceCapability).assignmentStore.localFeatureTable
        val assignmentsLayer = requireNotNull(workforceCapability).assignmentsLayer
        val globalIdFieldName = localFeatureTable.layerInfo.globalIdFieldName
        val ids = filteredAssignments.joinToString(transform = GlobalIdValueFormatter).toUpperCase(Locale.getDefault())

        // "1 = 0" matches no feature, so an empty list hides every assignment instead of producing
        // an empty IN list.
        val idsExpression = if (ids.isEmpty()) "1 = 0" else "$globalIdFieldName IN ($ids)"
        assignmentsLayer.definitionExpression = """
            ($prevAssignmentsLayerDefinitionExpression) AND $idsExpression
        """
    }

    /**
     * Replaces the whole expression with the current worker's braced, upper-cased id and the
     * filter's status codes; returns without change when the capability, current worker or its id
     * is missing.
     */
    fun updateAssignmentsOnMap() {
        val workforceCapability = workforceCapability ?: return
        val currentWorker = workforceCapability.workerStore.currentWorker ?: return
        val workerGlobalId = currentWorker.globalId?.toString()?.toUpperCase(Locale.getDefault()) ?: return
        val filter = selectedAssignmentFilter.value
        // Status codes shown for the to-do list and for the completed list
        val statuses = if (filter == AssignmentFilter.ToDo) "(1,2,5)" else "(3)"
        val assignmentsLayer = workforceCapability.assignmentsLayer
        assignmentsLayer.definitionExpression = """
            workerid = '{${workerGlobalId}}'
            AND
            status IN $statuses
        """.trimIndent()
    }

    /**
     * Known ids {A, B, C} and store ids {A, C} give removed {B}: the alert is raised and B's old
     * row is appended after the rebuilt list. Without removals the list is rebuilt with nothing
     * appended.
     */
    fun validateAssignmentsAfterSync() {
        val workforceCapability = workforceCapability ?: return
        val newAssignmentIds = workforceCapability.assignmentStore.allAssignmentIds
        val removedIds = existingAssignmentIds - newAssignmentIds
        if (removedIds.isEmpty()) {
            updateAssignments(workforceCapability, listOf())
            return
        }
        _showAssignmentsRemovedAlertEvent.raiseEvent()
        updateAssignments(workforceCapability,
            allAssignments.value?.filter { removedIds.contains(it.assignment.globalId) }.orEmpty())
    }

    fun updateAssignments(
        workforceCapability: WorkforceCapability,
        removedAssignmentListItems: List<AssignmentListItemViewModel>
    ) {
        // Callbacks move from old to new assignments on the Default dispatcher; the LiveData and
        // id set are updated back on Main because setValue needs the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            allAssignments.value?.forEach {
                // Detaching first keeps replaced assignments from re-emitting allAssignments on
                // later status changes.
                it.assignment.removeOnPropertyChangedCallback(onAssignmentChanged)
            }
            val newAssignmentListItems =
                workforceCapability.assignmentStore.assignments.map {
                    val newItem = AssignmentListItemViewModel(
                        getApplication(),
                        it,
                        workforceCapability.assignmentsLayer,
                        locationLiveData,
                        viewModelScope,
                        this@AssignmentListViewModel
                    )
                    it.addOnPropertyChangedCallback(onAssignmentChanged)
                    newItem
                }
            withContext(Dispatchers.Main) {
                allAssignments.value = newAssignmentListItems + removedAssignmentListItems
                existingAssignmentIds = workforceCapability.assignmentStore.allAssignmentIds
            }
        }
    }

    /**
     * Drops the id when the new status no longer fits the selected filter, for example an
     * assignment completed while the to-do list is shown.
     */
    private fun updateAssignmentIds(assignment: Assignment) {
        val filter = selectedAssignmentFilter.value
        if (filter == AssignmentFilter.ToDo && assignment.getStatus().isCompleted ||
            filter == AssignmentFilter.Completed && assignment.getStatus().isTodo
        ) {
            existingAssignmentIds = existingAssignmentIds - assignment.globalId
        }
    }

    private fun updateSearchHintText() {
        _searchHintText.value =
            getApplication<Application>().resources.getString(
                if (isSearchingAssignments.value == true) R.string.search_assignments_hint_text
                else R.string.search_places_hint_text
            )
    }

    /**
     * Besides returning the groups, this updates filteredAssignments. Every header first gets a
     * separator, then the first group with items loses it, so the top visible header has none.
     */
    private fun reloadAssignmentGroups(): List<AssignmentGroupType> {

        filteredAssignments = filterAndSortAssignments()
        val assignmentGroups = createAssignmentGroups(filteredAssignments)
        assignmentGroups.forEach { group ->
            group.headerViewModel?.showSeparator = true
        }
        val firstVisibleGroup = assignmentGroups.firstOrNull { group ->
            group.assignments.isNotEmpty()
        }
        firstVisibleGroup?.headerViewModel?.showSeparator = false
        val fixedAssignmentGroups: MutableList<AssignmentGroupType> = ArrayList<AssignmentGroupType>(assignmentGroups)
        val totalAssignmentCount = workforceCapability?.assignmentStore?.totalAssignments
        var hiddenAssignmentCount = 0L
        // A footer appears only when the total exceeds the max setting: total 120, max 100 and 80
        // listed give a footer for 40; with total 90 there is no footer however many are filtered
        // out.
        if (totalAssignmentCount != null && totalAssignmentCount > Settings.maxAssignmentsCount.value.toInt()) {
            hiddenAssignmentCount = totalAssignmentCount - filteredAssignments.size
        }
        if (hiddenAssignmentCount > 0) {
            val item = AssignmentFooterViewModel(
                getApplication<Application>().resources,
                hiddenAssignmentCount,
                showEmptyMessage
            )
            fixedAssignmentGroups.add(AssignmentGroupFooter(item))
        }
        return fixedAssignmentGroups
    }

    /**
     * Returns an empty list when the filter, the sort type or the item list is null.
     */
    private fun filterAndSortAssignments(): List<AssignmentListItemViewModel> {
        val selectedFilter = selectedAssignmentFilter.value ?: return listOf()
        val selectedSortType = selectedSortType.value ?: return listOf()

        var assignments = when (selectedFilter) {
            AssignmentFilter.ToDo -> allAssignments.value?.filter { it.assignment.getStatus().isTodo } ?: return listOf()
            AssignmentFilter.Completed -> allAssignments.value?.filter { it.assignment.getStatus().isCompleted } ?: return listOf()
        }

        val searchFilter = searchString.value.orEmpty()
        // Case-insensitive substring match on title, location description or work order id.
        if (searchFilter.isNotEmpty()) {
            assignments = assignments.filter {
                it.assignment.title.contains(searchFilter, true) ||
                it.assignment.locationDescription?.contains(searchFilter, true) == true ||
                it.assignment.workOrderID?.contains(searchFilter, true) == true
            }
        }

        // Only the Distance sort reorders here: distance, then priority, assigned date and global
        // id. Other sort types keep the allAssignments order inside their groups.
        if (selectedSortType == SortType.Distance) {
            assignments = assignments.sortedWith(
                distanceComparator
                    .then(priorityComparator)
                    .then(dateAssignedComparator)
                    .then(globalIdComparator)
            )
        }
        return assignments
    }

    /**
     * Distance and DateAssigned give one group without a header; the other sort types split into
     * headed groups.
     */
    private fun createAssignmentGroups(assignments: List<AssignmentListItemViewModel>): List<AssignmentGroup> {
        return when (selectedSortType.value ?: return listOf()) {
            SortType.Distance,
            SortType.DateAssigned -> listOf(
                AssignmentGroup(null,
                    assignments
                )
            )
            SortType.Priority -> createPriorityGroups(assignments)
            SortType.DueDate -> createDueDateGroups(assignments, getApplication<Application>().resources)
            SortType.AssignmentType -> createTypeGroups(assignments,
                getApplication<Application>().resources)
        }
    }

    /**
     * Groups follow the section order from SortType.Priority.getSections(); each section gets a
     * group and a header with its count, even when it is empty.
     */
    private fun createPriorityGroups(assignments: List<AssignmentListItemViewModel>): List<AssignmentGroup> {
        val resources = getApplication<Application>().resources

        val mapped = assignments.groupBy {
            it.assignment.priority
        }

        return SortType.Priority.getSections().map {
            val priority = when (it) {
                AssignmentSection.NoPriority -> Assignment.Priority.None
                AssignmentSection.LowPriority -> Assignment.Priority.Low
                AssignmentSection.MediumPriority -> Assignment.Priority.Medium
                AssignmentSection.HighPriority -> Assignment.Priority.High
                AssignmentSection.CriticalPriority -> Assignment.Priority.Critical
                else -> IllegalArgumentException()
            }

            val assignmentsForPriority = mapped[priority].orEmpty()
            val headerModel = AssignmentHeaderViewModel(
                resources,
                it.getTitle(resources),
                assignmentsForPriority.size
            )
            AssignmentGroup(headerModel, assignmentsForPriority)
        }
    }

    /**
     * Builds six groups in fixed order, each added even when empty: overdue, due today, rest of
     * this week, rest of this month, later, and no due date. Each comparison builds a new calendar
     * for the current moment.
     */
    private fun createDueDateGroups(
        assignments: List<AssignmentListItemViewModel>,
        resources: Resources
    ): List<AssignmentGroup> {
        val assignmentGroups = mutableListOf<AssignmentGroup>()

        // Due before this moment, so a due time earlier today already counts as overdue.
        val overDue = assignments.filter { it.assignment.dueDate?.let { dueDate ->
            dueDate < GregorianCalendar()
        } ?: false }
        val overDueHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.OverDue.getTitle(resources),
            overDue.size
        )
        assignmentGroups.add(AssignmentGroup(overDueHeader, overDue))

        // Due today and not yet passed.
        val dueToday = assignments.filter { it.assignment.dueDate?.let { dueDate ->
            DateUtils.isToday(dueDate.timeInMillis) && dueDate >= GregorianCalendar()
        } ?: false }
        val dueTodayHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.DueToday.getTitle(resources),
            dueToday.size
        )
        assignmentGroups.add(AssignmentGroup(dueTodayHeader, dueToday))

        // On the last day of the week the range is null and the this-week group stays empty.
        val weekDates = GregorianCalendar().getRemainingWeek()
        val dueThisWeek = if (weekDates != null) {
            assignments.filter { it.assignment.dueDate?.let { dueDate ->
                dueDate >= weekDates.first && dueDate <= weekDates.second
            } ?: false }
        } else listOf()
        val dueThisWeekHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.DueThisWeek.getTitle(resources),
            dueThisWeek.size
        )
        assignmentGroups.add(AssignmentGroup(dueThisWeekHeader, dueThisWeek))

        val monthDates = GregorianCalendar().getRemainingMonth()
        // Both month-based groups subtract this week's rows, which relies on row equality by
        // globalId; with no month range both groups are empty.
        val (dueThisMonth, dueLater) = if (monthDates != null) {
            Pair(
                assignments.filter { it.assignment.dueDate?.let { dueDate ->
                    dueDate >= monthDates.first && dueDate <= monthDates.second
                } ?: false } - dueThisWeek,
                assignments.filter { it.assignment.dueDate?.let { dueDate ->
                    dueDate > monthDates.second
                } ?: false } - dueThisWeek
            )
        } else listOf<AssignmentListItemViewModel>() to listOf<AssignmentListItemViewModel>()
        val dueThisMonthHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.DueThisMonth.getTitle(resources),
            dueThisMonth.size
        )
        assignmentGroups.add(AssignmentGroup(dueThisMonthHeader, dueThisMonth))

        val dueLaterHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.DueLater.getTitle(resources),
            dueLater.size
        )
        assignmentGroups.add(AssignmentGroup(dueLaterHeader, dueLater))

        // Rows without a due date always land here, whatever the date ranges are.
        val noDueDate = assignments.filter { it.assignment.dueDate == null }
        val noDueDateHeader = AssignmentHeaderViewModel(
            resources,
            AssignmentSection.NoDueDate.getTitle(resources),
            noDueDate.size
        )
        assignmentGroups.add(AssignmentGroup(noDueDateHeader, noDueDate))

        return assignmentGroups
    }

    /**
     * Groups follow the store's type names sorted alphabetically; rows are matched by their
     * display type text, so a row whose text matches no store name is in no group. Without a type
     * store or types the result is empty.
     */
    private fun createTypeGroups(
        assignments: List<AssignmentListItemViewModel>,
        resources: Resources
    ): List<AssignmentGroup> {
        val assignmentTypeStore = workforceCapability?.assignmentTypesStore
            ?: return listOf()
        val assignmentTypes = assignmentTypeStore.assignmentTypes?.values?.toList()?.sortedBy { it }
            ?: return listOf()

        val mapped = assignments.groupBy {
            it.type
        }

        return assignmentTypes.map {
            val headerModel = AssignmentHeaderViewModel(resources, it, mapped[it]?.size ?: 0)
            AssignmentGroup(headerModel, mapped[it]?.let { items -> items } ?: listOf())
        }
    }

    /**
     * Runs on the Default dispatcher; returns empty results when there is no service or no search
     * text; cancelFirst is passed on to the service.
     */
    suspend fun findFeatures(cancelFirst: Boolean): Collection<FeatureSearchResult> {
        return withContext(Dispatchers.Default) {
            val toSearch = searchService ?: return@withContext listOf<FeatureSearchResult>()
            val searchString = searchString.value ?: return@withContext listOf<FeatureSearchResult>()
            toSearch.findFeatures(getApplication<Application>().applicationContext,
                searchString, cancelFirst)
        }
    }

    /**
     * Passes the current location's position, or null, to the service; a Failure result becomes an
     * empty list, so callers never see the error.
     */
    suspend fun findSuggestions(): Collection<SuggestResult> {
        return withContext(Dispatchers.Default) {
            val toSearch = searchService ?: return@withContext listOf<SuggestResult>()
            val searchString = searchString.value ?: return@withContext listOf<SuggestResult>()
            when (val result = toSearch.findSuggestions(searchString, locationSource?.value?.position,
                false)) {
                is ResultOf.Success -> result.value
                is ResultOf.Failure -> {
                    listOf<SuggestResult>()
                }
            }
        }
    }

    /**
     * Throws when searchService is null, and when there are results but no workforceCapability.
     * Builds one section per feature table, in order of first appearance; rows from the worker
     * store's local table are flagged as local.
     */
    fun assembleFeatureSection(): List<Section> {
        val toFormat = searchService ?: throw IllegalArgumentException("Required value was null.")
        if (toFormat.featureResults.isEmpty()) {
            return listOf()
        }

        val workforceCapability = workforceCapability ?: throw IllegalArgumentException("Required value was null.")
        val applicationContext =
            getApplication<Application>().applicationContext
        val groupedBy = toFormat.featureResults.groupBy {
            it.feature.featureTable
        }
        return groupedBy.map { (_, featureSearchResults) ->
            val headerViewModel = FeatureLayerHeaderViewModel(applicationContext, featureSearchResults)
            val itemViewModels = featureSearchResults.map {
                val isLocalFeature =
                    it.feature.featureTable == workforceCapability.workerStore.localFeatureTable
                FeatureSearchListItemViewModel(
                    getApplication<Application>(), viewModelScope, this, it, locationLiveData,
                    isLocalFeature, workforceCapability.workerStore, addressCache,
                    workforceCapability.locator, workforceCapability.map.spatialReference
                )
            }
            Section(headerViewModel, itemViewModels)
        }
    }

    /**
     * Outside search, or in assignment search with no text and nothing listed, the filter's empty
     * title is used; assignment search with text gives no results; place search with empty text
     * gives no recent searches; anything else gives no results.
     */
    private fun findEmptyStateTitle(): String {
        val applicationContext = getApplication<Application>().applicationContext
        return if (isSearching.value == false ||
            ((isSearching.value == true) && searchString.value.isNullOrEmpty() &&
                    isSearchingAssignments.value == true && isAssignmentsGroupEmpty())
        ) {
            applicationContext.getString(
                if (selectedAssignmentFilter.value == AssignmentFilter.Completed)
                    R.string.completed_list_empty_title
                else
                    R.string.to_do_list_empty_title
            )
        } else if (isSearchingAssignments.value == true) {
            applicationContext.getString(R.string.no_results_title)
        } else if (searchString.value.isNullOrEmpty()) {
            applicationContext.getString(R.string.no_recent_searches)
        } else {
            applicationContext.getString(R.string.no_results_title)
        }
    }

    /**
     * Same branching as the title; the no-results subtitles insert the current search text.
     */
    private fun findEmptyStateSubtitle(): String {
        val applicationContext = getApplication<Application>().applicationContext

        return if (isSearching.value == false ||
            ((isSearching.value == true) && searchString.value.isNullOrEmpty() &&
                    isSearchingAssignments.value == true && isAssignmentsGroupEmpty())
        ) {
            applicationContext.getString(
                if (selectedAssignmentFilter.value == AssignmentFilter.Completed)
                    R.string.completed_list_empty_subtitle
                else
                    R.string.to_do_list_empty_subtitle
            )
        } else if (isSearchingAssignments.value == true) {
            String.format(
                applicationContext.getString(R.string.no_results_subtitle), searchString.value
            )
        } else if (searchString.value.isNullOrEmpty()) {
            applicationContext.getString(R.string.no_recent_searches_subtitle)
        } else {
            String.format(
                applicationContext.getString(R.string.no_results_subtitle), searchString.value
            )
        }
    }

    /**
     * Null when the service has no place results; the rows take LocationService.locationData for
     * distance, not locationLiveData.
     */
    fun assemblePlacesSection(): Section? {
        val toFormat = searchService ?: throw IllegalArgumentException("Required value was null.")
        if (toFormat.placeResults.isEmpty()) {
            return null
        }
        val applicationContext =
            getApplication<Application>().applicationContext
        val headerViewModel =
            PlaceHeaderViewModel(applicationContext, toFormat.placeResults.size)
        val itemViewModels = toFormat.placeResults.map {
            PlaceSearchListItemViewModel(applicationContext, it, LocationService.locationData, this)
        }
        return Section(headerViewModel, itemViewModels)
    }

    /**
     * Order is feature sections, then coordinates, places, suggestions and recent searches; the
     * first section has no separator and each later one has one.
     */
    private fun assembleSections(): List<Section> {
        val allVisibleSections = listOfNotNull(
            coordinatesSection.value,
            placesSection.value,
            suggestionsSection.value,
            recentSearchesSection.value
        )
        val sections = featuresSection.value.orEmpty() + allVisibleSections
        var addSeparator = false
        sections.forEach { section ->
            section.header.showSeparator = addSeparator
            addSeparator = true
        }
        return sections
    }

    /**
     * Throws when searchService is null; null when there are no suggestions.
     */
    fun assembleSuggestionsSection(): Section? {
        val toFormat = searchService ?: throw IllegalArgumentException("Required value was null.")
        if (toFormat.suggestions.isEmpty()) {
            return null
        }
        val applicationContext =
            getApplication<Application>().applicationContext
        val headerViewModel =
            HeaderViewModel(applicationContext.getString(R.string.search_suggestions_header))
        val itemViewModels = toFormat.suggestions.map {
            SuggestionListItemViewModel(applicationContext, it, this)
        }
        return Section(headerViewModel, itemViewModels)
    }

    /**
     * Shown only while search is not known to be off (null counts as on), the text is empty, there
     * are no place items and no feature sections, and at least one search is saved.
     */
    private fun assembleRecentSearchesSection(recentSearches: List<RecentSearch>): Section? {
        return if (isSearching.value != false &&
            searchString.value.isNullOrEmpty() &&
            placesSection.value?.items.isNullOrEmpty() &&
            featuresSection.value.isNullOrEmpty() &&
            recentSearches.isNotEmpty()
        ) {
            val applicationContext =
                getApplication<Application>().applicationContext
            val headerViewModel =
                HeaderViewModel(applicationContext.getString(R.string.search_recent_header))
            // Reversed so the newest entry, which addRecentSearch appends last, is listed first.
            Section(headerViewModel, recentSearches.reversed().map {
                    RecentListItemViewModel(applicationContext, it, this)
                }
            )
        } else {
            null
        }
    }

    /**
     * Null without a service or without coordinate results.
     */
    fun assembleCoordinatesSection(): Section? {
        val coordinatesResults = searchService?.coordinatesResults ?: return null
        if (coordinatesResults.isEmpty()) {
            return null
        }
        val applicationContext =
            getApplication<Application>().applicationContext
        val headerViewModel =
            HeaderViewModel(applicationContext.getString(R.string.search_coordinates_header))
        val itemViewModels =
            coordinatesResults.map {
                CoordinateListItemViewModel(
                    applicationContext,
                    it,
                    locationLiveData,
                    this
                )
            }
        return Section(headerViewModel, itemViewModels)
    }

    /**
     * Returns early without a capability. Loading is flagged from a separate coroutine only if the
     * fetch is still running when it starts; assignmentGroups clears the flag later.
     */
    private suspend fun filterOrSortSelectionChanged() {
        val workforceCapability = workforceCapability ?: return
        var fetchingAssignments = true
        viewModelScope.launch {
            if (fetchingAssignments) {
                isLoadingAssignments.value = true
            }
        }
        workforceCapability.assignmentStore.fetchAssignments(
            workforceCapability.assignmentTypesStore.assignmentTypes
        )
        fetchingAssignments = false
    }

    /**
     * A null subtitle becomes an empty string.
     */
    suspend fun popupSubtitleProvider(popupElement: GeoElement): String {
        val resources = getApplication<Application>().resources
        return com.esri.workforce.popupSubtitleProvider(
            popupElement,
            resources,
            workforceCapability?.locator
        ).orEmpty()
    }

    /**
     * Pins are cleared first. One result zooms to its extent; otherwise assignment search zooms to
     * the filtered assignments, and place search prefers a single perfect-score result, then the
     * overlay extent joined with the feature extents.
     */
    fun addResultsToMap(results: Collection<PlaceSearchResult>) {
        mapViewModel?.clearSearchPins()
        val mapViewModel = mapViewModel ?: return

        mapViewModel.placeResultsGraphicsOverlay.graphics.addAll(
            results.map { it.graphic })
        when {
            results.size == 1 -> {
                results.first().geocodeResultHelper.extent?.let {
                    mapViewModel.zoomTo(it.envelope)
                }
            }
            // The envelope is built in the map view's spatial reference from every filtered
            // assignment that has a location.
            searchingAssignments && filteredAssignments.isNotEmpty() -> {
                val builder = EnvelopeBuilder(mapViewModel.mapView?.spatialReference)
                for (item in filteredAssignments) {
                    item.assignment.location?.let { builder.unionOf(it) }
                }
                mapViewModel.zoomTo(builder.toGeometry())
            }
            !searchingAssignments -> {
                // Scores of 100, 100 and 80 give two perfect matches, so the zoom falls back to
                // the combined extent.
                val scoreOfHundred = results.filter { it.score == 100.0 }
                if (scoreOfHundred.size == 1) {
                    scoreOfHundred.first().geocodeResultHelper.extent?.let {
                        mapViewModel.zoomTo(it.envelope)
                    }
                } else if (!searchingAssignments && mapViewModel.placeResultsGraphicsOverlay.extent?.isEmpty == false) {
                    val builder =
                        EnvelopeBuilder(mapViewModel.placeResultsGraphicsOverlay.extent)
                    searchService?.featureResults?.forEach {
                        builder.unionOf(it.feature.geometry.extent)
                    }
                    mapViewModel.zoomTo(builder.toGeometry())
                }
            }
        }
    }

    fun addCoordinateToMap(results: Collection<CoordinateSearchResult>) {
        val mapViewModel = mapViewModel ?: return
        mapViewModel.coordinateResultsGraphicsOverlay.graphics.addAll(
            results.map { it.graphic }
        )
    }

    /**
     * The first result's label replaces the typed text. An existing entry with the same text, and
     * either no helper or the same address, is moved to the newest position instead of being
     * duplicated.
     */
    fun addRecentSearch(
        searchText: String,
        firstResultFromSuggestion: GeocodeResult?
    ) {
        var searchString = searchText
        firstResultFromSuggestion?.label?.let {
            searchString = it
        }
        val recentSearches = recentSearches.value.orEmpty().toMutableList()

        val recentGeocodeResult = firstResultFromSuggestion?.address

        val positionIndex = recentSearches.indexOfFirst { search ->
            if (search.searchString == searchString) {
                val helper = search.geocodeResultHelper
                helper == null || recentGeocodeResult == RecentGeocodeResult(helper).address
            } else {
                false
            }
        }
        val recentSearch: RecentSearch
        if (positionIndex >= 0) {
            recentSearch = recentSearches.removeAt(positionIndex)
        } else {
            val helper = firstResultFromSuggestion?.let { GeocodeResultHelper(it) }
            recentSearch = RecentSearch(searchString, helper)
        }
        recentSearches.add(recentSearch)
        // Keeps the 12 newest entries, newest last: a full list of 12 plus a new entry drops the
        // oldest.
        this.recentSearches.value = recentSearches.takeLast(12)
    }

    private fun selectPlacePin(placeSearchResult: PlaceSearchResult) {
        placeSearchResult.graphic.isSelected = true
    }
}
