/*
 * Whenever the map property is reassigned to a non-null map, the map's search configuration and a
 * new SearchService replace those in the view model. Assigning null leaves both unchanged.
 */
package com.esri.workforce.assignmentList

import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.search.SearchService
import com.esri.search.extension.searchConfiguration
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Updates the search configuration and the search service when the map changes.
 */
class SearchConfigurationObserver constructor(
    initialValue: ArcGISMap?,
    private val viewModel: AssignmentListViewModel
) : ObservableProperty<ArcGISMap?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: ArcGISMap?, newValue: ArcGISMap?) {
        val map = newValue
        val oldMap = oldValue

        if (map != null) {
            // This has to be set before the service is built, because the constructor below reads
            // it back from the view model.
            viewModel.searchConfiguration = map.searchConfiguration

            val workforceCapability = viewModel.workforceCapability

            // The locator is passed as null while no workforce capability is set.
            viewModel.searchService = SearchService(
                map,
                viewModel.searchConfiguration,
                workforceCapability?.locator
            )
        }
    }
}
