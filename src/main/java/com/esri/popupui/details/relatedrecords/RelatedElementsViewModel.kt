/*
 * Holds one related-records query result and turns it into screen state through LiveData maps: the
 * list items, a title, a "related to" line and a distance string. Each list item's action raises a
 * one-shot event on showRelatedFeature carrying that item's feature. The mapped values are only
 * computed once relatedElement is set and while they have active observers, so updateDistanceText
 * only affects items that have already been built.
 */
package com.esri.popupui.details.relatedrecords

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.title
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.popupui.R
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent

class RelatedElementsViewModel(application: Application) : AndroidViewModel(application) {
    val relatedElement = MutableLiveData<RelatedRecordsQueryResult>()

    internal val _showRelatedFeature = MutableLiveData<Event<ArcGISFeature>>()
    val showRelatedFeature: LiveData<Event<ArcGISFeature>> = _showRelatedFeature

    /**
     * Whether the related table has geometry is checked once per result and decides the item type
     * for every feature. Geometry rows get the view model scope so they can work asynchronously,
     * and the others get only the callback.
     */
    val relatedItems = relatedElement.map { relatedRecords ->
        val hasGeometry = relatedRecords.relatedTable.hasGeometry()
        relatedRecords.relatedFeatures.map { relatedFeature ->
            val action = { _showRelatedFeature.raiseEvent(relatedFeature) }
            if (hasGeometry)
                GeoFeatureElementItem(relatedFeature, application.resources, viewModelScope, action = action)
            else
                RelatedFeatureElementItem(relatedFeature, application.resources, action)
        }
    }

    private val _distance = MutableLiveData<String>("")
    val distance: LiveData<String> = _distance

    fun updateDistanceText(location: LocationDataSource.Location?, units: UnitSystem?) {
        // The distance runs from the given location to the center of the parent feature's geometry
        // extent. A missing result, feature or geometry passes a null center, and null units fall
        // back to imperial.
        _distance.value =
            DistanceHelper.geodeticDistanceString(
                getApplication<Application>().resources,
                location,
                relatedElement.value?.feature?.geometry?.extent?.center,
                units ?: UnitSystem.IMPERIAL
            )

        // Only items from the last computed list are refreshed, and each gets the raw units
        // argument, which may be null.
        relatedItems.value
            ?.filter { it is GeoFeatureElementItem }
            ?.forEach { item ->
                (item as? GeoFeatureElementItem)?.updateDistanceText(
                    location,
                    units,
                    getApplication<Application>().resources
                )
            }
    }

    /**
     * A null result maps to an empty title rather than null.
     */
    val title = relatedElement.map { it?.relationshipTitle.orEmpty() }

    val relatedToText = relatedElement.map {
        // The format string's placeholder is filled with the parent feature's title.
        String.format(getApplication<Application>().getString(R.string.related_to_format), it.feature.title(application.resources))
    }
}
