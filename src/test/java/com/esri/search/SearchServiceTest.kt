/*
 * Exercises SearchService against a map opened from a portal item, with its layers loaded one
 * after another and a locator task for place lookups. Before each test the sample server folders
 * are copied into a temporary folder and a system property is pointed at it, and the streets
 * basemap's service description is rewritten so the map's full extent is one small Web Mercator
 * box. The tests cover feature search on the configured field, geocoder suggestions and results
 * with their list row, a suggestion that can no longer be resolved, coordinate parsing limited to
 * that extent, and recent searches kept apart per silo identifier.
 */
package com.esri.search

import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf
import com.esri.workforce.MeasurementUnit
import com.esri.workforce.assignmentList.PlaceSearchListItem
import com.esri.workforce.assignmentList.PlaceSearchListItemViewModel
import com.esri.workforce.Settings
import com.esri.workforce.assignmentList.saveRecentSearches
import com.esri.workforce.loadLayersSequential
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchServiceTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun serverFolder() {
        listOf("portal.example.com", "geocode.example.com").forEach {
            File("../stubs/sample-server/$it").copyRecursively(folder.root.resolve(it))
        }
        // The project area only (around Riverton), so coordinates elsewhere are outside the map.
        folder.root.resolve("portal.example.com/server/rest/services/Basemaps/Streets/MapServer.json").writeText(
            """{"spatialReference":{"wkid":3857},"fullExtent":{"xmin":-13060000,"ymin":4020000,"xmax":-13030000,
               "ymax":4050000,"spatialReference":{"wkid":3857}}}""")
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
    }

    @After
    fun forgetServer() {
        // Cleared after every test, so a later test never sees this test's temporary folder, which
        // JUnit deletes once the test ends.
        System.clearProperty(StandInServer.PROPERTY)
    }

    /**
     * Builds a new map and service on each call, and waits for loadLayersSequential to return
     * before the service is constructed; the unresolvable-suggestion test depends on getting a
     * second, separate service.
     */
    private fun service(): SearchService = runBlocking {
        val map = ArcGISMap(PortalItem(Portal("https://portal.example.com/portal"), "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"))
        loadLayersSequential(map)
        SearchService(map, locator = LocatorTask("https://geocode.example.com/arcgis/rest/services/World/GeocodeServer"))
    }

    @Test
    fun assignmentsFoundByTheConfiguredSearchField() = runBlocking {
        val service = service()
        // The term "102" matches one assignment, and comparing titles keeps the check independent
        // of result objects.
        assertEquals(listOf("WO-102"), service.findFeatures(context, "102", true).map { it.title })
        // Both searches need the network here, so offline the search is refused.
        assertTrue(runCatching { service.search(context, null, "WO-10", null) { false } }.exceptionOrNull()
            is SearchException.InternetRequiredException)
        // The trailing lambda returned false above and made the same search throw
        // InternetRequiredException; returning true lets it run and fill featureResults.
        service.search(context, null, "WO-10", null) { true }
        // Sorted before comparing, since the four matches for the prefix can come back in any
        // order.
        assertEquals(listOf("WO-101", "WO-102", "WO-103", "WO-104"), service.featureResults.map { it.title }.sorted())
        // Turning subtitles into a set shows every feature result carries the same single
        // subtitle.
        assertEquals(setOf("Assignments"), service.featureResults.map { it.subtitle }.toSet())
        // Only the configured field is searched: a description matches nothing.
        assertTrue(service.findFeatures(context, "hydrant", true).isEmpty())
    }

    @Test
    fun placesThroughTheGeocoderAsSuggestionsAndResults() = runBlocking {
        val service = service()
        // The cast throws ClassCastException if findSuggestions returns anything other than
        // ResultOf.Success, which fails the test here.
        val suggestions = (service.findSuggestions("Coffee", null, true) as ResultOf.Success).value
        assertTrue(suggestions.map { it.label }.containsAll(listOf("Bean There Coffee House")))

        // Choosing the suggestion resolves it into exactly one place result, as single() on the
        // next line requires.
        service.searchSuggestion(context, suggestions.first { it.label == "Bean There Coffee House" }, null)
        val place = service.placeResults.single()
        assertEquals("Bean There Coffee House", place.title)
        assertEquals("101 E State St, Riverton, California", place.subtitle)
        // The graphic keeps the geocoder's extra attributes, such as the phone number, under their
        // attribute names.
        assertEquals("(909) 555-0101", place.graphic.attributes["phone"])

        // Its list row: distance from the latest fix to the route location, and a tap shows the place.
        Settings.requireContext = { context }
        Settings.siloIdentifierProvider = { "portal_worker@portal.example.com" }
        // Metric makes the row format its distance in metres, which is why the expected text ends
        // in " m".
        Settings.measurementUnit = MeasurementUnit.Metric
        val location = MutableLiveData<LocationDataSource.Location>()
        var shown: PlaceSearchListItem? = null
        val row = PlaceSearchListItemViewModel(context, place, location, object : PlaceSearchListItem.Callbacks {
            override fun showPlaceDetails(placeSearchListItem: PlaceSearchListItem) { shown = placeSearchListItem }
        })
        // An empty observer keeps the distance LiveData active, so it takes a value when the
        // location changes below.
        row.distance.observeForever { }
        // A WGS84 point given as longitude then latitude; 0.009 degrees of latitude times roughly
        // 110.9 km per degree is about 998 m, the text checked next.
        location.value = LocationDataSource.Location(Point(-117.1823, 34.0643, SpatialReferences.getWgs84()))
        // 0.009 degrees north of the route location (the display location is nearer)
        assertEquals("998 m", row.distance.value)
        // makeItemCurrent passes the row itself to showPlaceDetails, which the callback above
        // stores in shown.
        row.makeItemCurrent()
        assertEquals(row, shown)

        // A new free-text search replaces the earlier results: this text matches one place and no
        // assignment.
        service.search(context, null, "Morning Grind", null) { true }
        assertEquals(listOf("Morning Grind"), service.placeResults.map { it.title })
        assertTrue(service.featureResults.isEmpty())
    }

    @Test
    fun aSuggestionTheGeocoderCannotResolveEndsTheSearchEmpty() = runBlocking {
        // The suggestion is taken from a throwaway service while the geocoder files still exist.
        val suggestion = (service().findSuggestions("Coffee", null, true) as ResultOf.Success).value.first()
        // the geocoder is unreachable by the time the suggestion is chosen on a newly opened map
        folder.root.resolve("geocode.example.com").deleteRecursively()
        // A second service, made after the geocoder folder is deleted, must resolve the suggestion
        // without it.
        val service = service()
        service.searchSuggestion(context, suggestion, null)
        // Running the main looper delivers the value posted to finishSearching before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // getContentIfNotHandled hands the event's content out once; a result with both values
        // null marks a search that ended with nothing to show.
        assertEquals(FinishedSearchingResult(null, null), service.finishSearching.value?.getContentIfNotHandled())
        assertTrue(service.placeResults.isEmpty())
    }

    @Test
    fun coordinatesInEveryNotationInsideTheMapOnly() = runBlocking {
        val service = service()
        // Maps each result to its class name so one assertion shows which notation was recognised;
        // runBlocking is nested because coordinateResults suspends inside a plain local function.
        fun kinds(text: String) = runBlocking { service.coordinateResults(context, text).map { it::class.simpleName } }
        // Latitude then longitude inside the extent written in serverFolder gives one lat/lon
        // result.
        assertEquals(listOf("LatLonCoordinateSearchResult"), kinds("34.06 -117.19"))
        // One grid reference typed without spaces gives two results with the same spaced title,
        // labelled once as MGRS and once as USNG.
        assertEquals(listOf("11S MT 82466 68824|MGRS", "11S MT 82466 68824|USNG"),
            service.coordinateResults(context, "11SMT8246668824").map { it.title + "|" + it.subtitle })
        assertEquals(listOf("UtmCoordinateSearchResult"), kinds("11S 482466 3768824"))
        // The same kinds of text outside the map's extent give nothing.
        assertEquals(emptyList<String>(), kinds("51.5 -0.12") + kinds("30UXC9988909362"))
    }

    @Test
    fun recentSearchesKept() {
        Settings.requireContext = { context }
        Settings.siloIdentifierProvider = { "portal_worker@portal.example.com" }
        val recents = listOf(RecentSearch("WO-102", null),
            RecentSearch("Morning Grind", GeocodeResultHelper(null)))
        // Recent searches may carry no geocode result or a GeocodeResultHelper; both kinds are
        // saved and read back in their order.
        saveRecentSearches(recents)
        assertEquals(listOf("WO-102", "Morning Grind"), Settings.recentSearches.map { it.searchString })
        // Another silo identifier makes Settings read a store where nothing was saved, so recent
        // searches are kept per identifier.
        Settings.siloIdentifierProvider = { "cloud_worker@arcgis.com" }
        assertTrue(Settings.recentSearches.isEmpty())
    }
}
