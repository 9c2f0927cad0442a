/*
 * A ViewModel holding an assignment, which is null until set, and a map zoom type that starts as
 * SmartZoom.
 */
package com.esri.workforce

import androidx.lifecycle.ViewModel
import com.esri.mapping.MapZoomType
import com.esri.workforce.models.Assignment

class AssignmentSegue : ViewModel() {

    var assignment: Assignment? = null

    var zoomType: MapZoomType = MapZoomType.SmartZoom

}
