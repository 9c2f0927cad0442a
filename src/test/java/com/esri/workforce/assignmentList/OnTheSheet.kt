package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import com.esri.workforce.R
import com.esri.workforce.testing.ProjectOnDevice

/** Launches the app on the project map and waits for the assignment list on the sheet. */
fun openList(): Pair<ProjectOnDevice.Launched, AssignmentListFragment> {
    val app = ProjectOnDevice.launch()
    return app to app.await { app.sheetFragment as? AssignmentListFragment }
}

/** The list's groups as header title (without its count) and work-order ids, groups with rows only. */
fun AssignmentListViewModel.listed(): List<Pair<String?, List<String?>>> =
    assignmentGroups.value.orEmpty().filterIsInstance<AssignmentGroup>().filter { it.assignments.isNotEmpty() }
        .map { it.headerViewModel?.title?.substringBefore(" (") to it.assignments.map { a -> a.assignment.workOrderID } }

/** Launches the app on the project map and taps the row of [workOrderId] in the list; waits for its details. */
fun openDetails(workOrderId: String): Pair<ProjectOnDevice.Launched, com.esri.workforce.AssignmentDetailsFragment> {
    val (app, list) = openList()
    val row = app.await { list.viewModel.filteredAssignments.firstOrNull { it.assignment.workOrderID == workOrderId } }
    row.makeAssignmentCurrent()
    return app to app.await { app.sheetFragment as? com.esri.workforce.AssignmentDetailsFragment }
}

/** The intents the app started since the last call, newest first. */
fun started(app: ProjectOnDevice.Launched): List<android.content.Intent> =
    generateSequence { org.robolectric.Shadows.shadowOf(app.activity).nextStartedActivity }.toList()

/** The popup menu [fragment] keeps in its field [name] (the menu it shows now). */
fun Fragment.shownMenu(name: String): androidx.appcompat.widget.PopupMenu =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as androidx.appcompat.widget.PopupMenu

/**
 * What the place search needs, set before [openList]: a network on the device, and no recent searches
 * left by an earlier test (Settings outlives a test).
 */
fun placeSearchReady() {
    ProjectOnDevice.online(true)
    com.esri.workforce.Settings.recentSearches = listOf()
}

/** Opens the list's search on its places tab; returns the search field. */
fun openPlaceSearch(list: AssignmentListFragment): androidx.appcompat.widget.SearchView {
    val view = list.requireView()
    view.findViewById<android.view.View>(R.id.searchButton).performClick()
    view.findViewById<com.google.android.material.tabs.TabLayout>(R.id.searchTabLayout).let { it.selectTab(it.getTabAt(1)) }
    return view.findViewById(R.id.searchView)
}
