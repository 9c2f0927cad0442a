/*
 * Declares the analytics events the app reports. Enums grouped by feature area carry the action
 * text on each constant, and data classes cover error and count events. Error events take their
 * action when built and fix their own category. Numeric events carry a value, and one of them
 * derives it by counting feature layers in a map.
 */
package com.esri.workforce.analytics

import com.esri.analytics.AnalyticsEvent
import com.esri.analytics.AnalyticsEventType
import com.esri.analytics.AnalyticsNumericEvent
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap

internal object AnalyticsEvents : com.esri.analytics.AnalyticsEvents() {

    /**
     * The string passed to each constant becomes its action; the same text can repeat across
     * enums, as ChangeStatus does for workers and assignments.
     */
    enum class ToolUse(override val action: String) : AnalyticsEventType {
        Layers("Layers Tool"),
        LayerZoom("Zoom to Layer"),
        LayerVisibility("Toggling Layer Visibility"),
        Legend("Legend"),
        GPS("GPS"),
        Compass("Compass"),
        MapDetails("Map Details"),
        SearchInMap("Search in Map")
    }

    enum class Browse(override val action: String) : AnalyticsEventType {
        Filter("Filter/search")
    }

    enum class Settings(override val action: String) : AnalyticsEventType {
        Directions("Directions")
    }

    enum class WorkerStatus(override val action: String) : AnalyticsEventType {
        ChangeStatus("Change Status")
    }

    enum class AssignmentActions(override val action: String) : AnalyticsEventType {
        ChangeStatus("Change Status"),
        AddNotes("Add Notes")
    }

    enum class Attachments(override val action: String) : AnalyticsEventType {
        TakePhoto("Take Photo"),
        AttachFromPhotoLibrary("Attach from Photo Library"),
        RecordVideo("Record Video"),
        RecordAudio("Record Audio")
    }

    enum class AssignmentList(override val action: String) : AnalyticsEventType {
        Sorting("Sorting"),
        Swipe("Swipe")
    }


    /**
     * The action is supplied per error, while the category stays fixed for every instance.
     */
    data class SyncErrors(override val action: String) : AnalyticsEvent {
        override val category = "Sync Errors"
    }

    data class DownloadErrors(override val action: String) : AnalyticsEvent {
        override val category = "Download Errors"
    }

    data class NumberOfFeatureLayers(val map: ArcGISMap) : AnalyticsNumericEvent {
        override val category = "Number of Feature Layers"

        /**
         * Operational, basemap base and reference layers are joined into one list, and only the
         * top-level entries of each are checked.
         */
        private val allLayers = map.operationalLayers +
                map.basemap.baseLayers +
                map.basemap.referenceLayers

        /**
         * For example, two feature layers among the operational layers plus one in the reference
         * layers give a value of 3.
         */
        override val value = allLayers.count { it is FeatureLayer }
    }


    /**
     * The count comes from the caller instead of being derived here.
     */
    data class NumberOfMaps(override val value: Int) : AnalyticsNumericEvent {
        override val category = "Number of Maps"
    }
}
