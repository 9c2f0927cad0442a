/*
 * Runs map searches over three sources (coordinates parsed from the text, places from a locator
 * task, and features from configured layers), and also fetches locator suggestions. Results are
 * kept in the public collections, while LiveData events tell observers about start, cancel, clear,
 * partial results and finish. Every search coroutine runs in the shared searchServiceScope
 * context, so cancelSearching can stop it; search and searchSuggestion always cancel and clear
 * first, the other entry points only when cancelFirst is set. search runs coordinates, then
 * places, then features one after another, raising partial results as each step finds any.
 */
package com.esri.search

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.agsextensions.CoordinateFormat
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.fullExtent
import com.esri.agsextensions.geocodeAddress
import com.esri.agsextensions.geocodeSuggestion
import com.esri.agsextensions.isCoordinate
import com.esri.agsextensions.requiresInternet
import com.esri.agsextensions.suggest
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.LocalItem
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import com.esri.search.extension.searchConfiguration
import com.esri.search.searchablecontent.FeatureLayerSearchableContent
import com.esri.search.searchablecontent.Query
import com.esri.search.searchablecontent.ResultGeneratingSearchableContent
import com.esri.search.searchablecontent.SublayerSearchableContent
import com.esri.utilities.Event
import com.esri.utilities.ResultOf
import com.esri.utilities.getOrNull
import com.esri.utilities.raiseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

private const val TAG = "SearchService"

// A class for reusable search functionality on a map.
class SearchService(val map: ArcGISMap, configuration: SearchConfiguration = SearchConfiguration.UseMap, val locator: LocatorTask?) {
    /**
     * Wraps the nullable configuration in Custom, so null here means no configuration at all
     * rather than falling back to the map's own.
     */
    constructor(map: ArcGISMap, configuration: MapSearchConfiguration?, locator: LocatorTask?): this(map, SearchConfiguration.Custom(configuration), locator)

    /**
     * When set, its options control how coordinates are parsed; otherwise coordinateResults builds
     * fallback options using the map's spatial reference.
     */
    var coordinateFormatDelegate: CoordinateFormatDelegate? = null

    /**
     * Each private MutableLiveData is exposed read-only through the matching LiveData below it.
     */
    private val _searchServiceWillStartSearching = MutableLiveData<Event<Unit?>>()
    val searchServiceWillStartSearching: LiveData<Event<Unit?>> = _searchServiceWillStartSearching
    private val _searchServiceDidCancelSearching = MutableLiveData<Event<Unit?>>()
    val searchServiceDidCancelSearching: LiveData<Event<Unit?>> = _searchServiceDidCancelSearching
    private val _searchServiceDidClearResults = MutableLiveData<Event<Unit?>>()
    val searchServiceDidClearResults: LiveData<Event<Unit?>> = _searchServiceDidClearResults
    private val _searchServiceHasPartialResults = MutableLiveData<Event<Collection<SearchResult>?>>()
    val searchServiceHasPartialResults: LiveData<Event<Collection<SearchResult>?>> = _searchServiceHasPartialResults
    private val _finishSearching = MutableLiveData<Event<FinishedSearchingResult?>>()
    val finishSearching: LiveData<Event<FinishedSearchingResult?>> = _finishSearching

    /**
     * Latest results; clearResults empties all four, and featureResults is appended to while the
     * others are replaced.
     */
    var coordinatesResults: Collection<CoordinateSearchResult> = listOf()
    var placeResults: Collection<PlaceSearchResult> = listOf()
    var featureResults: Collection<FeatureSearchResult> = listOf()
    var suggestions: Collection<SuggestResult> = listOf()

    /**
     * Lazy, so the map's spatial reference and full extent are read on first use rather than at
     * construction.
     */
    private val spatialReference: SpatialReference by lazy { map.spatialReference }
    private val fullExtent: Envelope? by lazy { map.fullExtent }

    /**
     * Built on the first feature search and reused; an empty build is retried on the next search
     * because emptiness is the only check.
     */
    private var searchableContent: List<ResultGeneratingSearchableContent> = emptyList()

    /**
     * A Custom configuration holding null leaves this null, which turns off feature search and
     * leaves place search enabled.
     */
    val searchConfiguration = when (configuration) {
        is SearchConfiguration.UseMap -> map.searchConfiguration
        is SearchConfiguration.Custom -> configuration.mapSearchConfiguration
    }

    /**
     * Counts suggestions too, while hasSearchResults below ignores them.
     */
    val hasResults: Boolean
        get() = hasSearchResults || suggestions.isNotEmpty()

    val hasSearchResults: Boolean
        get() = placeResults.isNotEmpty() || coordinatesResults.isNotEmpty() || featureResults.isNotEmpty()

    private val sublayerTableCache = SublayerTableCache()

    /**
     * Anything but a LocalItem, including a null item, counts as needing internet.
     */
    private val featureSearchRequiresInternet = map.item !is LocalItem
    /**
     * With no locator, place search never counts as needing internet.
     */
    private val placeSearchRequiresInternet = locator?.requiresInternet ?: false
    /**
     * Caps place results, collection-suggestion geocodes and each feature source's query.
     */
    private val maxSearchResults = 12

    /**
     * cancelChildren stops the running work but leaves this scope usable for later searches.
     */
    private val searchServiceScope = CoroutineScope(Dispatchers.Default)

    // **************** Searching ****************

    fun cancelSearching() {
        // Cancels every child of the scope, then raises the cancel event even when nothing was
        // running.
        searchServiceScope.coroutineContext.cancelChildren()
        _searchServiceDidCancelSearching.raiseEvent(Unit)
    }

    suspend fun search(
        context: Context,
        cachedGeocodeResultHelpers: Collection<GeocodeResultHelper>?,
        searchString: String,
        searchLocation: Point?,
        isInternetAvailable: () -> Boolean
    ) {
        // Cancel and clear before raising start, so the new search begins from empty collections.
        cancelSearching()
        clearResults()
        _searchServiceWillStartSearching.raiseEvent(Unit)
        // A null cache means a fresh search; a non-null collection, even an empty one, skips every
        // lookup and only rebuilds placeResults from it.
        if (cachedGeocodeResultHelpers == null) {
            // Search for coordinates in the string, since they wouldn't be cached.
            findCoordinates(context, searchString)

            // Refuse to search if there isn't internet and both searches require internet.
            if (featureSearchRequiresInternet && placeSearchRequiresInternet && !isInternetAvailable()) {
                // Thrown only when both sources need internet; otherwise place search skips itself
                // when offline, and feature failures are just logged.
                throw SearchException.InternetRequiredException()
            }
            // Search places and features.
            searchForPlaces(context, searchString, isInternetAvailable, searchLocation)
            // Runs only after place search returns, so place partial results are raised before any
            // feature results.
            searchForFeatures(context, searchString, searchLocation)

            // Finish carries the search string but no geocode results.
            _finishSearching.raiseEvent(FinishedSearchingResult(searchString, null))
        } else {
            // Populate place search results with the cached geocode results when found.
            placeResults = cachedGeocodeResultHelpers.mapNotNull { helper ->
                PlaceSearchResult.fromGeocodeResultWithDefaultSymbol(context, helper)
            }
            // The cached path raises no partial results and finishes with neither a search string
            // nor geocode results.
            _finishSearching.raiseEvent(FinishedSearchingResult(null, null))
        }
    }

    /**
     * On success the suggestions are also stored in suggestions; with no locator this succeeds
     * with an empty list, and a failure is converted through SearchException.fromException and
     * leaves suggestions untouched.
     */
    suspend fun findSuggestions(
        searchText: String,
        searchLocation: Point?,
        cancelFirst: Boolean
    ): ResultOf<Collection<SuggestResult>, SearchException> {
        if (cancelFirst) {
            cancelSearching()
            clearResults()
        }

        val locator = this.locator ?: return ResultOf.Success(emptyList())

        val suggestParameters = SuggestParameters()
        // The location is normalized across the central meridian; if that result is not a Point,
        // the preferred location is set to null.
        searchLocation?.let { suggestParameters.preferredSearchLocation = GeometryEngine.normalizeCentralMeridian(it) as? Point }

        return withContext(searchServiceScope.coroutineContext) {
            locator.suggest(searchText, suggestParameters)
        }.let {
            when (it) {
                is ResultOf.Success -> {
                    suggestions = it.value
                    it
                }
                is ResultOf.Failure ->
                    ResultOf.Failure(SearchException.fromException(it.exception))
            }
        }
    }

    /**
     * searchForFeatures appends, so without cancelFirst the returned collection also holds
     * features from earlier searches.
     */
    suspend fun findFeatures(
        context: Context,
        searchString: String,
        cancelFirst: Boolean,
        searchLocation: Point? = null
    ): Collection<FeatureSearchResult> {
        if (cancelFirst) {
            cancelSearching()
            clearResults()
        }

        searchForFeatures(context, searchString, searchLocation)

        return featureResults
    }

    /**
     * Geocodes a chosen suggestion into placeResults; with no locator it returns after clearing
     * and raises neither start nor finish.
     */
    suspend fun searchSuggestion(
        context: Context,
        suggestion: SuggestResult,
        searchLocation: Point?
    ) {
        cancelSearching()
        clearResults()

        val locator = this.locator ?: return

        _searchServiceWillStartSearching.raiseEvent(Unit)

        val geocodeParameters = GeocodeParameters()
        // Results come back in the map's spatial reference, and "*" requests every attribute the
        // locator offers.
        geocodeParameters.outputSpatialReference = spatialReference
        geocodeParameters.resultAttributeNames.add("*")
        // A collection suggestion can yield up to maxSearchResults (12) places; any other
        // suggestion asks for a single one.
        geocodeParameters.maxResults = if (suggestion.isCollection) maxSearchResults else 1
        searchLocation?.let { geocodeParameters.preferredSearchLocation = GeometryEngine.normalizeCentralMeridian(it) as? Point }

        val geocodeResults = withContext(searchServiceScope.coroutineContext) {
            locator.geocodeSuggestion(
                suggestion,
                geocodeParameters
            ).getOrNull()
        } ?: run {
            // A failed geocode still ends the search, with no results and nothing for recents.
            _finishSearching.raiseEvent(FinishedSearchingResult(null, null))
            return
        }

        // Results the factory cannot convert are dropped, but the finish event still carries every
        // raw geocode result along with the suggestion's label.
        placeResults = geocodeResults.mapNotNull {
            PlaceSearchResult.fromGeocodeResultWithDefaultSymbol(context, GeocodeResultHelper(it))
        }
        _finishSearching.raiseEvent(FinishedSearchingResult(suggestion.label, geocodeResults))
    }

    // Find coordinates that the user typed into the search field.
    private suspend fun findCoordinates(context: Context, text: String) {
        // Raises partial results only when at least one coordinate was found.
        coordinatesResults = coordinateResults(context, text)
        if (coordinatesResults.isNotEmpty()) {
            _searchServiceHasPartialResults.raiseEvent(coordinatesResults)
        }
    }

    /**
     * Parses coordinates without changing any stored results; the map's full extent is passed
     * along with the format options.
     */
    suspend fun coordinateResults(context: Context, text: String): Collection<CoordinateSearchResult> {
        val coordinateFormatOptions = coordinateFormatDelegate?.coordinateFormatOptions
                ?: CoordinateFormatOptions(6, CoordinateFormat.Automatic, spatialReference)

        return CoordinateSearchResult.results(
            context,
            text,
            fullExtent,
            coordinateFormatOptions
        )
    }

    // Find places matching the search string using the map's locator.
    private suspend fun searchForPlaces(
        context: Context,
        text: String,
        isInternetAvailable: () -> Boolean,
        searchLocation: Point?
    ) {
        // Place search returns quietly, with no results and no event, when there is no locator,
        // when the configuration disables the place finder, or when the locator needs internet
        // that is unavailable.
        val locator = this.locator ?: return

        if (searchConfiguration?.disablePlaceFinder == true) {
            return
        }

        if (placeSearchRequiresInternet && !isInternetAvailable()) {
            return
        }

        val geocodeParameters = GeocodeParameters()
        geocodeParameters.outputSpatialReference = spatialReference
        geocodeParameters.resultAttributeNames.add("*")
        geocodeParameters.maxResults = maxSearchResults
        searchLocation?.let { geocodeParameters.preferredSearchLocation = GeometryEngine.normalizeCentralMeridian(it) as? Point }

        // A failed geocode returns quietly and leaves placeResults as cleared.
        val geocodeResults = withContext(searchServiceScope.coroutineContext) {
            locator.geocodeAddress(
                text,
                geocodeParameters
            ).getOrNull()
        } ?: return

        // Hits that are coordinates are dropped. If the first kept result scores exactly 100, only
        // perfect scores remain: [100, 100, 87] becomes [100, 100], while [98, 100] stays whole
        // because only the first is checked.
        placeResults = geocodeResults
            .filterNot { it.isCoordinate() }
            .mapNotNull {
                PlaceSearchResult.fromGeocodeResultWithDefaultSymbol(context, GeocodeResultHelper(it))
            }
            .let {
                if (it.firstOrNull()?.score == 100.0)
                    it.filter { x -> x.score == 100.0 }
                else
                    it
            }

        if (placeResults.isNotEmpty()) {
            _searchServiceHasPartialResults.raiseEvent(placeResults)
        }
    }

    // Find features matching the search string using the map's searchable layers.
    private suspend fun searchForFeatures(
        context: Context,
        searchString: String,
        searchLocation: Point? = null
    ) {
        // With no configuration or no layer list, feature search does nothing and featureResults
        // stays as it was.
        val layerSearchConfig = searchConfiguration?.layers
                ?: return

        withContext(searchServiceScope.coroutineContext) {
            // Build the searchable content on first use.
            if (searchableContent.isEmpty()) {
                searchableContent = loadSearchableContent(layerSearchConfig, map, sublayerTableCache)
            }

            // Every source gets the same text, location and result cap.
            val query = Query(searchString, searchLocation, maxSearchResults)

            // All sources are queried at once, but awaiting in list order raises partial results
            // in source order, even when a later source finishes first.
            val searchJobs = searchableContent.map { queryable ->
                async { queryable.results(context, query) }
            }

            searchJobs.forEach { job ->
                job.await().also { result ->
                    when (result) {
                        is ResultOf.Success -> {
                            // Only FeatureSearchResult items are kept here, though the
                            // partial-results event gets the source's full list.
                            featureResults = featureResults + result.value.mapNotNull { it as? FeatureSearchResult }

                            if (result.value.isNotEmpty()) {
                                _searchServiceHasPartialResults.raiseEvent(result.value)
                            }
                        }
                        is ResultOf.Failure -> {
                            // A failing source is logged and skipped, so the other sources still
                            // contribute.
                            result.exception.let {
                                val error = SearchException.fromException(it)
                                Log.e("SearchService", "Feature search failed with error: ${error.errorDescription(context.resources)}")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties all four collections, then raises the clear event.
     */
    fun clearResults() {
        suggestions = listOf()
        coordinatesResults = listOf()
        placeResults = listOf()
        featureResults = listOf()
        _searchServiceDidClearResults.raiseEvent(Unit)
    }

    companion object {
        // Create search sources from layer-based search configurations.
        private fun loadSearchableContent(
            layerConfigurations: Iterable<LayerSearchConfiguration>,
            map: ArcGISMap,
            cache: SublayerTableCache
        ): List<ResultGeneratingSearchableContent> =
            layerConfigurations.flatMap { configuration ->
                val layer = configuration.findLayerIfVisible(map)

                // A layer that findLayerIfVisible does not return gives nothing; a FeatureLayer is
                // searched directly; any other layer is searched for the sublayer matching
                // subLayerId, and found sublayers share the table cache.
                when {
                    layer == null ->
                        listOf()
                    layer is FeatureLayer ->
                        listOf(FeatureLayerSearchableContent(layer, configuration))
                    else -> {
                        val sublayer = sublayer(configuration.subLayerId, layer)
                        if (sublayer == null)
                            listOf()
                        else
                            listOf(SublayerSearchableContent(sublayer, configuration, cache))
                    }
                }
            }

        // Either take the root layer, or find the sublayer matching the id.
        // Searchable sublayers actually have an ID, unlike other LayerContents.
        private fun sublayer(id: Int?, layer: LayerContent): ArcGISSublayer? {
            // Checks this layer and then its children in order, and the first match in child order
            // wins; a null id never matches, because null?.toLong() is null.
            if (layer is ArcGISSublayer && layer.id == id?.toLong()) return layer

            return layer.subLayerContents
                .mapNotNull { sublayer(id, it) }
                // Take only the first if one is found, or null otherwise.
                .firstOrNull()
        }
    }
}
