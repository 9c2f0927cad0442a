package com.esri.workforce.workforce

import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.workforce.models.WorkforceCapability

/** Represents a workforce project map and its associated workforce capability. */
data class MapLoadResult(
    val map: ArcGISMap,
    val workforceCapability: WorkforceCapability
)
