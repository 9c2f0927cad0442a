/*
 * Drives the assignment list of a worker's downloaded project through its view model. It covers
 * priority grouping and the hidden-count footer, the kept sort choice, status swipes written to
 * the local table, and search filtering of both the list and the map layer. It also covers place
 * search with suggestions, coordinates and recent searches. Every test starts from the same server
 * copy, session and downloaded map set up in projectOnDevice, and closes the app afterwards. Most
 * checks use await on view-model state, because the lists are filled asynchronously.
 */
package com.esri.workforce.assignmentList

import android.view.View
import androidx.appcompat.widget.SearchView
import com.esri.popupui.PopupContainerFragment
import com.esri.popupui.PopupDependenciesViewModel
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.ViewModelProvider
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.agsextensions.queryFeatures
import com.esri.utilities.ResultOf
import com.esri.workforce.AssignmentListToolbarViewModel
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.models.Assignment
import com.esri.workforce.testing.ProjectOnDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssignmentListJobsTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Runs before every test in this order, so each test opens the list on the same downloaded
     * project.
     */
    @Before
    fun projectOnDevice() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
    }

    @After
    fun closeApp() = ProjectOnDevice.finish()

    @Test
    fun myToDoAssignmentsAreListedByPriorityWithAFooterForHiddenOnesAndCompletedIsEmpty() {
        val (app, list) = openList()
        val model = list.viewModel
        // Groups pair a priority title with work order ids; WO-101 is Medium and WO-102 is Low,
        // and Medium is listed first.
        assertEquals(listOf("Medium" to listOf("WO-101"), "Low" to listOf("WO-102")),
            app.await { model.listed().takeIf { it.isNotEmpty() } })
        val row = model.filteredAssignments.first()
        assertEquals(app.activity.getString(R.string.priority_medium_title), row.priority)
        assertNotNull(row.date)
        // observeForever attaches an observer so the LiveData produces a value; await then polls
        // until that value is non-null.
        assertNotNull(app.await { row.statusImage.also { it.observeForever { } }.value })

        // past the maximum, a footer counts the hidden ones
        Settings.setMaxAssignmentsCount(1)
        model.selectedAssignmentFilter.value = AssignmentFilter.Completed
        model.emptyStateTitle.observeForever { }
        assertEquals(app.activity.getString(R.string.completed_list_empty_title), app.await { model.emptyStateTitle.value })
        model.selectedAssignmentFilter.value = AssignmentFilter.ToDo
        val footer = app.await { model.assignmentGroups.value?.filterIsInstance<AssignmentGroupFooter>()?.singleOrNull() }
        assertEquals(listOf("Medium" to listOf("WO-101")), model.listed())
        assertTrue(footer.assignmentFooterViewModel.getTitle(), footer.assignmentFooterViewModel.getTitle().contains("1"))
        // Set back to 500 after the checks.
        Settings.setMaxAssignmentsCount(500)
    }

    @Test
    fun sortChoiceIsKeptForTheNextStart() {
        val (app, list) = openList()
        app.await { list.viewModel.listed().takeIf { it.isNotEmpty() } }
        val toolbar = ViewModelProvider(app.activity)[AssignmentListToolbarViewModel::class.java]
        toolbar.sortAssignments(SortType.AssignmentType)
        // Waits for groups titled by assignment type, which include one starting with Sign only
        // after the regrouping.
        val groups = app.await { list.viewModel.listed().takeIf { g -> g.any { it.first?.startsWith("Sign") == true } } }
        assertEquals(listOf("Hydrant inspection", "Sign repair"), groups.map { it.first })
        assertEquals(SortType.AssignmentType, Settings.sortType)
        // The activity is destroyed before a new toolbar view model is built, so the value checked
        // next is the stored choice, not the old instance's.
        app.controller.pause().stop().destroy()
        // the next start's toolbar begins with the kept choice
        assertEquals(SortType.AssignmentType, AssignmentListToolbarViewModel().selectedSortType.value)
    }

    @Test
    fun swipesAdvanceOrFinishAndAreWrittenOnTheDevice() {
        val (app, list) = openList()
        val model = list.viewModel
        app.await { model.listed().takeIf { it.isNotEmpty() } }
        var finished = 0
        // Counts completion events; only the finish below should fire one.
        model.assignmentCompletedEvent.observeForever { finished++ }
        val wo101 = model.filteredAssignments.single { it.assignment.workOrderID == "WO-101" }
        // Advancing WO-101 makes it Started, stored as status 2, while finishing WO-102 stores
        // status 3 and drops it from the to-do list.
        wo101.advanceToNextStatus()
        app.await { wo101.assignment.takeIf { it.getStatus() == Assignment.Status.Started } }
        model.filteredAssignments.single { it.assignment.workOrderID == "WO-102" }.finishAssignment()
        app.await { model.filteredAssignments.takeIf { it.size == 1 } }
        assertEquals(1, finished)
        // The statuses are read back from the local table, showing that each change was written on
        // the device.
        val table = list.viewModel.workforceCapability!!.assignmentStore.localFeatureTable
        val rows = runBlocking { (table.queryFeatures(QueryParameters().apply { whereClause = "1=1" }) as ResultOf.Success).value.toList() }
        assertEquals(mapOf("WO-101" to 2, "WO-102" to 3),
            rows.associate { it.attributes["workorderid"] to (it.attributes["status"] as Number).toInt() })
        model.selectedAssignmentFilter.value = AssignmentFilter.Completed
        assertEquals(listOf("Low" to listOf("WO-102")), app.await { model.listed().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun searchingMyAssignmentsFiltersTheListAndTheMap() {
        val (app, list) = openList()
        val model = list.viewModel
        app.await { model.listed().takeIf { it.isNotEmpty() } }
        val layer = model.workforceCapability!!.assignmentsLayer
        val before = layer.definitionExpression
        val view = list.requireView()
        view.findViewById<View>(R.id.searchButton).performClick()
        val search = view.findViewById<SearchView>(R.id.searchView)
        // Typing without submitting already filters the list: oak matches only WO-102.
        search.setQuery("oak", false)
        assertEquals(listOf("WO-102"), app.await { model.filteredAssignments.map { it.assignment.workOrderID }.takeIf { it.size == 1 } })
        // Submitting wo-101 in lower case still finds WO-101, and the layer's expression narrows
        // to an IN list holding that one assignment's braced id.
        search.setQuery("wo-101", true)
        app.idle()
        assertEquals(listOf("WO-101"), model.filteredAssignments.map { it.assignment.workOrderID })
        assertTrue(layer.definitionExpression, layer.definitionExpression.contains("IN ('{6F1B1C2D-0000-4000-8000-000000000001}')"))
        // a search nothing matches leaves the map without assignments, its layer still drawable
        search.setQuery("WO-999", true)
        app.await { model.filteredAssignments.takeIf { it.isEmpty() } }
        // The layer is queried with its own expression, so an expression the table cannot evaluate
        // shows up as a Failure in the assertion message.
        val drawn = runBlocking { layer.featureTable.queryFeatures(QueryParameters().apply { whereClause = layer.definitionExpression }) }
        assertEquals(drawn.toString(), emptyList<Any>(), (drawn as? ResultOf.Success)?.value?.toList())
        view.findViewById<View>(R.id.cancelSearchButton).performClick()
        app.idle()
        // Cancelling restores the layer's expression from before the search and lists both
        // assignments again.
        assertEquals(before, layer.definitionExpression)
        assertEquals(2, model.filteredAssignments.size)
    }

    @Test
    fun placesFeaturesAndCoordinatesAreFoundAndAChosenCoordinateOpensItsPopup() {
        placeSearchReady()
        val (app, list) = openList()
        val model = list.viewModel
        app.await { model.listed().takeIf { it.isNotEmpty() } }
        val search = openPlaceSearch(list)
        search.setQuery("WO-10", false)
        // WO-101 and WO-102 both match the prefix WO-10 and appear in one feature section.
        assertEquals(2, app.await { model.featuresSection.value?.singleOrNull() }.items.size)
        // the geocoder's suggestions: the kind of place first, then the places
        search.setQuery("coffee", false)
        assertEquals(listOf("Coffee Shop", "Bean There Coffee House", "Morning Grind"),
            app.await { model.suggestionsSection.value }.items.map { (it as SuggestionListItemViewModel).title })

        fun coordinates(text: String, count: Int) {
            // the coordinates are read when a search the text starts has finished, off the main thread (the text
            // change and the submit each start one): wait for a finished search that gives [count] of them
            val before = model.searchService!!.finishSearching.value
            search.setQuery(text, true)
            app.await { model.searchService!!.finishSearching.value?.takeIf { it !== before && model.coordinatesSection.value?.items.orEmpty().size == count } }
        }
        // A decimal latitude and longitude gives one coordinate, the grid text without spaces
        // gives two, the spaced grid text gives one, and text that does not parse gives none.
        coordinates("34.06 -117.19", 1)
        coordinates("11SMT8246668824", 2)
        coordinates("11S 482466 3768824", 1)
        coordinates("11S nowhere 99", 0)
        model.emptyStateTitle.observeForever { }
        val noResults = app.activity.getString(R.string.no_results_title)
        // After the text that does not parse, the empty state shows the no-results title.
        app.await { model.emptyStateTitle.value?.takeIf { it == noResults } }

        coordinates("34.06 -117.19", 1)
        (model.coordinatesSection.value!!.items.single() as CoordinateListItemViewModel).makeItemCurrent()
        app.await { app.sheetFragment as? PopupContainerFragment }
    }

    @Test
    fun aSingleResultOpensByItselfAndItsSearchIsKeptToReuseOrRemove() {
        placeSearchReady()
        val (app, list) = openList()
        val model = list.viewModel
        app.await { model.listed().takeIf { it.isNotEmpty() } }
        val search = openPlaceSearch(list)
        // Typing first waits for suggestions; submitting the same text then yields a single
        // result, which opens its popup without a tap.
        search.setQuery("Morning Grind", false)
        app.await { model.suggestionsSection.value }
        search.setQuery("Morning Grind", true)
        // Returns the popup's title, then pops back to the list and clears the search text, so the
        // next step starts from an empty query.
        fun openedPopup(): String? {
            app.await { app.sheetFragment as? PopupContainerFragment }
            val title = ViewModelProvider(app.activity)[PopupDependenciesViewModel::class.java].popupStack.value?.popup?.title
            app.sheetFragment!!.findNavController().popBackStack()
            app.await { app.sheetFragment as? AssignmentListFragment }
            list.requireView().findViewById<SearchView>(R.id.searchView).setQuery("", false)
            return title
        }
        assertEquals("Morning Grind", openedPopup())

        // with no text, the search is listed as recent; a tap searches it again, and it can be removed
        fun recents() = app.await { model.sections.value }.flatMap { it.items }.filterIsInstance<RecentListItemViewModel>()
        assertEquals(listOf("Morning Grind"), recents().map { it.title })
        // Tapping the recent search runs it again and opens the same popup.
        recents().single().makeItemCurrent()
        assertEquals("Morning Grind", openedPopup())
        recents().single().remove()
        // remove clears it from Settings, after which the recent section no longer lists it.
        app.await { Settings.recentSearches.takeIf { it.isEmpty() } }
        assertEquals(emptyList<RecentListItemViewModel>(), recents())
    }
}
