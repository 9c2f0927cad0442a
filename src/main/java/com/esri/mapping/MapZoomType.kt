/*
 * Chooses how MapViewModel.zoom moves the view onto an element.
 */
package com.esri.mapping

enum class MapZoomType {
    PanTo,
    SmartZoom,
    ZoomTo
}
