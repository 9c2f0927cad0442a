/*
 * Keeps a MapView's graphics overlays and moves its viewpoint onto search results and map
 * elements, staying within the visible-scale range of a feature's layer. Overlays live in the view
 * model's own list. That list is copied into the view the first time a non-null MapView is
 * assigned, and every non-null assignment also rebuilds the mapScale LiveData. zoom projects an
 * element into the map's spatial reference and sends it to zoomTo, panTo or smartZoom; smartZoom
 * either pans at the current scale or hands off to animatedZoom and then finalZoom. Scales are
 * denominators, so a larger number is farther out, and a minimum or maximum of 0 means no limit,
 * applied through adjustedScale and isInScaleRange.
 */
package com.esri.mapping

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.esri.agsextensions.expandBy
import com.esri.agsextensions.screenToDistance
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.AnimationCurve
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.search.CoordinateSearchResult
import com.esri.search.PlaceSearchResult
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Inset passed to screenToDistance; the visible area is shrunk by that distance, so a target must
 * lie that far inside the edge to count as shown.
 */
private const val SYMBOL_INSET = 44
/**
 * Scale ZoomTo aims for before it is clamped to the layer's range.
 */
private const val ZOOM_TO_SCALE = 500.0
/**
 * Above this scale SmartZoom treats the view as too far out to just pan, and animatedZoom never
 * targets a larger scale.
 */
private const val MINIMUM_SCALE = 30000.0

class MapViewModel(application: Application) : AndroidViewModel(application) {

    private val _graphicsOverlays = mutableListOf<GraphicsOverlay>()
    /**
     * Read-only view of the same list, so overlays added later through addGraphicsOverlay also
     * appear here.
     */
    val graphicsOverlays = _graphicsOverlays as List<GraphicsOverlay>

    /**
     * Overlays are copied into the view only when the previous value was null, so swapping one
     * view for another does not move them; assigning null changes nothing.
     */
    var mapView: MapView? by Delegates.observable<MapView?>(null) { _, oldValue, newValue ->
        if (newValue != null) {
            setupMapScaleLiveData(newValue)
            if (oldValue == null) newValue.graphicsOverlays.addAll(graphicsOverlays)
        }
    }

    /**
     * Stays unset until a non-null mapView is assigned, and reading it before then throws.
     */
    lateinit var mapScale: LiveData<Double>
        private set

    val placeResultsGraphicsOverlay = GraphicsOverlay()
    val coordinateResultsGraphicsOverlay = GraphicsOverlay()
    val compassGraphicsOverlay = GraphicsOverlay()

    /**
     * Runs after the overlay properties above are initialized and while mapView is still null, so
     * the overlays only enter the list here and reach a view through the mapView setter.
     */
    init {
        placeResultsGraphicsOverlay.popupDefinition =
            PlaceSearchResult.placesPopupDefinition(application.applicationContext)
        addGraphicsOverlay(placeResultsGraphicsOverlay)
        coordinateResultsGraphicsOverlay.popupDefinition =
            CoordinateSearchResult.popupDefinition(application.applicationContext)
        addGraphicsOverlay(coordinateResultsGraphicsOverlay)
        addGraphicsOverlay(compassGraphicsOverlay)
    }

    /**
     * Null when no view is attached or the view has no visible area yet.
     */
    val extent: Envelope?
        get() = mapView?.visibleArea?.extent

    fun initialize(mapView: MapView?) {
        this.mapView = mapView
    }

    fun setExtent(geometry: Geometry) {
        // An empty geometry has no extent to fit, so the call does nothing.
        if (geometry.isEmpty) return
        mapView?.setViewpointGeometryAsync(geometry, 25.0) // Padding
    }

    fun zoom(element: GeoElement, zoomType: MapZoomType) {

        element.geometry ?: return
        // Projecting into the map's spatial reference lets the extents and distances below be
        // compared in the same units; any missing piece ends the zoom without effect.
        val spatialReference = mapView?.map?.spatialReference ?: return
        val geometry = GeometryEngine.project(element.geometry, spatialReference) ?: return
        when (zoomType) {
            // Layer limits come from minScale and maxScale, which give 0 (no limit) when the
            // element is not a feature.
            MapZoomType.ZoomTo -> zoomTo(geometry, minScale(element), maxScale(element))
            MapZoomType.PanTo -> panTo(geometry)
            MapZoomType.SmartZoom -> smartZoom(geometry, minScale(element), maxScale(element))
        }
    }

    fun zoomTo(geometry: Geometry, minScale: Double = 0.0, maxScale: Double = 0.0) {

        val mapView = this.mapView ?: return
        if (geometry.isEmpty || mapView.width == 0 || mapView.height == 0) return
        // Zoom to if our projected graphic extent could surpass the MapView extent at the target scale
        val targetResolution = ZOOM_TO_SCALE.adjustedScale(minScale, maxScale)
        // Visible ground size scales linearly with the scale, so this is the width the view would
        // show at the target scale; for example, 2000 m visible at 1:10000 becomes 100 m at 1:500.
        val projectedWidth = mapView.visibleArea.extent.width * targetResolution / mapView.mapScale
        val projectedHeight = mapView.visibleArea.extent.height * targetResolution / mapView.mapScale
        // If projections are bigger than geometry extent, then zoom to graphic
        if (projectedWidth > geometry.extent.width && projectedHeight > geometry.extent.height) {
            mapView.setViewpointAsync(Viewpoint(geometry.extent.center, targetResolution))
            return
        }
        // if the scale fitting the geometry is in scale range, fit the geometry
        if (calculateScale(geometry.extent).isInScaleRange(minScale, maxScale)) {
            mapView.setViewpointGeometryAsync(geometry, 22.0)
        } else {
            // The fitting scale is out of range, so the view centers on the geometry at the
            // current scale, clamped into range.
            mapView.setViewpointAsync(Viewpoint(geometry.extent.center, (mapView.mapScale).adjustedScale(minScale, maxScale)))
        }
    }

    private fun panTo(geometry: Geometry) {

        val mapView = this.mapView ?: return
        if (geometry.isEmpty || mapView.width == 0 || mapView.height == 0) return
        // A negative buffer shrinks the visible area inward by the inset distance.
        val visibleExtent = GeometryEngine.buffer(mapView.visibleArea, -mapView.screenToDistance(SYMBOL_INSET)) as Polygon
        if (!GeometryEngine.intersects(geometry, visibleExtent))
            mapView.setViewpointAsync(Viewpoint(geometry.extent.center, mapView.mapScale)) // pin is hidden, pan map
    }

    private fun smartZoom(geometry: Geometry, minScale: Double = 0.0, maxScale: Double = 0.0) {

        val mapView = this.mapView ?: return
        if (geometry.isEmpty || mapView.width == 0 || mapView.height == 0) return
        // Don't pan if the element is already visible within the inset visible area
        val visibleExtent = GeometryEngine.buffer(mapView.visibleArea, -mapView.screenToDistance(SYMBOL_INSET)) as Polygon
        // The early exits apply only when the current scale is already within the layer range. A
        // point also needs the scale to be at or below MINIMUM_SCALE and must lie fully inside the
        // inset area, while other geometries only need to touch it.
        if (mapView.mapScale.isInScaleRange(minScale, maxScale)) {
            if (geometry is Point) {
                if (mapView.mapScale <= MINIMUM_SCALE && GeometryEngine.contains(visibleExtent, geometry)) return
            } else if (GeometryEngine.intersects(geometry, visibleExtent)) return
        }

        // Distance from the target's center to the inset area's center; it decides between a plain
        // pan and a zoom.
        val distance = GeometryEngine.distanceBetween(geometry.extent.center, visibleExtent.extent.center)
        val fitsInView = visibleExtent.extent.width >= geometry.extent.width && visibleExtent.extent.height >= geometry.extent.height
        val diagonal = mapView.visibleArea.diagonalDistance()
        var needZoomOutForVisibility = false
        // A zoom is forced when the target lies more than two view diagonals away, when the view
        // is farther out than MINIMUM_SCALE, or when the scale is outside the layer range.
        if (distance > 2 * diagonal || mapView.mapScale > MINIMUM_SCALE || !mapView.mapScale.isInScaleRange(minScale, maxScale)) {
            needZoomOutForVisibility = true
        }

        if (needZoomOutForVisibility == false && (geometry is Point || fitsInView)) { // couple of straight pans
            // A point is panned just far enough to land inside the inset edge; any other geometry
            // is centered.
            val targetPoint = if (geometry is Point) closestEntryPoint(mapView, geometry) else geometry.extent.center
            mapView.setViewpointAsync(Viewpoint(targetPoint, mapView.mapScale))
        } else {
            // The zoom-out phase is used only when the target is far away; otherwise animatedZoom
            // goes straight to the final zoom.
            animatedZoom(geometry, distance > 2 * mapView.visibleArea.diagonalDistance(), minScale, maxScale)
        }
    }

    /**
     * Length of the extent's lower-left to upper-right diagonal, measured in the extent's own
     * spatial reference.
     */
    private fun Polygon.diagonalDistance(): Double {
        val lowerLeft = Point(extent.xMin, extent.yMin, extent.spatialReference)
        val upperRight = Point(extent.xMax, extent.yMax, extent.spatialReference)
        return GeometryEngine.distanceBetween(lowerLeft, upperRight)
    }

    /// Helper function for smart panning.
    /// Zooms out (if needed) to show both target geometry and current view, then zooms in.
    /// - Parameters:
    ///   - geometry: The target geometry to zoom to
    ///   - twoPhase:
    ///      - `true`: If you'd like zoom out to visible area + target, then in
    ///      - `false`: If you'd like to just zoom in to target geometry
    private fun animatedZoom(geometry: Geometry, twoPhase: Boolean, minScale: Double = 0.0, maxScale: Double = 0.0) {

        val mapView = this.mapView ?: return
        // buffer + symbol inset
        var targetAreaForGraphic =
            if (geometry.extent.width == 0.0 || geometry.extent.height == 0.0) geometry else geometry.extent
        targetAreaForGraphic = GeometryEngine.buffer(targetAreaForGraphic, mapView.screenToDistance(SYMBOL_INSET)) // plus symbol inset

        // The target is never farther out than MINIMUM_SCALE; for example, a current scale of
        // 200000 becomes 30000 before it is clamped to the layer range.
        val targetScale: Double = minOf(mapView.mapScale, MINIMUM_SCALE).adjustedScale(minScale, maxScale)
        // The union of the target area and the current view, so the first phase shows both.
        val intermediateExtent = GeometryEngine.union(targetAreaForGraphic, mapView.visibleArea.extent)
        val expandedExtent = (intermediateExtent.extent as Envelope).expandBy(0.5)
        if (twoPhase) {
            // The final zoom starts only when the 1-second zoom-out animation completes, so the
            // two animations never overlap.
            mapView.setViewpointAsync(Viewpoint(expandedExtent), 1f, AnimationCurve.EASE_IN_OUT_SINE).addDoneListener {
                finalZoom(geometry, mapView, targetScale, minScale, maxScale)
            }
        } else {
            finalZoom(geometry, mapView, targetScale, minScale, maxScale)
        }
    }

    private fun finalZoom(
        geometry: Geometry,
        mapView: MapView,
        scale: Double,
        minScale: Double,
        maxScale: Double
    ): ListenableFuture<Boolean> {

        // A point keeps the scale passed in; other geometries get a scale from calculateScale for
        // their enlarged extent, clamped to the layer range, and are centered.
        return if (geometry is Point) mapView.setViewpointAsync(Viewpoint(geometry, scale)
                , 1.5f) else {

            //Zoom to fit the search result with some padding
            var expandedExtent: Envelope? = geometry.extent
            expandedExtent = expandedExtent!!.expandBy(1.1666666666666667)
            val targetScale =
                calculateScale(expandedExtent.extent)
                    .adjustedScale(minScale, maxScale)

            mapView.setViewpointAsync(Viewpoint(expandedExtent!!.extent!!.center, targetScale)
                , 1.5f, AnimationCurve.EASE_IN_OUT_SINE)
        }
    }

    /**
     * Returns a view center that sits away from the visible area's label point by the gap between
     * the target's nearest coordinate and the nearest point on the inset area, so the target lands
     * just inside the inset edge; for example, label (0,0), target (150,0) and inset point (80,0)
     * give a gap of (70,0) and a center of (70,0).
     */
    private fun closestEntryPoint(mapView: MapView, geometry: Geometry): Point {

        val labelPointVisibleRect = GeometryEngine.labelPoint(mapView.visibleArea)
        // An envelope is turned into a polygon with a zero buffer before nearestCoordinate is
        // applied.
        val geometryHull = if (geometry is Envelope) GeometryEngine.buffer(geometry, 0.0) else geometry
        val labelNearestCoordinate =
            GeometryEngine.nearestCoordinate(geometryHull, labelPointVisibleRect) // nearest point on geometry from center of view
        val inset =
            GeometryEngine.buffer(mapView.visibleArea, -mapView.screenToDistance(SYMBOL_INSET))
        val closestToLabel = GeometryEngine.nearestCoordinate(inset as Polygon, labelNearestCoordinate.coordinate)
        val diffX = labelNearestCoordinate.coordinate.x - closestToLabel.coordinate.x
        val diffY = labelNearestCoordinate.coordinate.y - closestToLabel.coordinate.y

        return Point(
            labelPointVisibleRect.x + diffX,
            labelPointVisibleRect.y + diffY,
            mapView.visibleArea.spatialReference
        )
    }

    /**
     * The owning layer's minScale for a Feature, or 0 (no limit) when the element is not a feature
     * or the value is NaN.
     */
    private fun minScale(element: GeoElement): Double {
        var minScale = 0.0
        if (element is Feature && !element.featureTable.layer.minScale.isNaN())
            minScale = element.featureTable.layer.minScale

        return minScale
    }

    /**
     * The owning layer's maxScale for a Feature, or 0 (no limit) when the element is not a feature
     * or the value is NaN.
     */
    private fun maxScale(element: GeoElement): Double {
        var maxScale = 0.0
        if (element is Feature && !element.featureTable.layer.maxScale.isNaN())
            maxScale = element.featureTable.layer.maxScale

        return maxScale
    }

    /**
     * Clamps the scale so that maxScale is the closest-in bound and minScale the farthest-out,
     * with 0 disabling either one; for example, with min 100000 and max 1000, a scale of 500
     * becomes 1000 and 200000 becomes 100000.
     */
    private fun Double.adjustedScale(minScale: Double, maxScale: Double): Double {

        var scale: Double = this

        if (maxScale > 0)
            scale = max(maxScale, scale)
        if (minScale > 0)
            scale = min(minScale, scale)

        return scale
    }

    /**
     * Gives the scale at which the extent just fills the limiting side of the view, or 0 when
     * there is no view or the Web Mercator projection yields no envelope.
     */
    private fun calculateScale(extent: Envelope): Double {
        val mapView = this.mapView ?: return 0.0
        val webExtent = GeometryEngine.project(extent, SpatialReferences.getWebMercator()) as? Envelope
                ?: return 0.0

        // device display density
        val displayDensity = getApplication<Application>().resources.displayMetrics.density.toDouble()

        // map view size in dp less the view insets
        val mapHeight = mapView.height / displayDensity - mapView.viewInsetBottom - mapView.viewInsetTop
        // Pixels divided by density give dp, and the insets are then subtracted.
        val mapWidth = mapView.width / displayDensity - mapView.viewInsetLeft - mapView.viewInsetRight

        // meters to inches over the limiting side's length in inches at 96 dpi
        return if (mapWidth / webExtent.width < mapHeight / webExtent.height) {
            // The side with less dp per metre limits the fit; for example, 1000 m by 500 m in a
            // 400 by 800 dp view uses the width: 1000 × 39.3701 / (400 / 96) ≈ 9449.
            webExtent.width * 39.3701 / (mapWidth * (1.0 / 96.0))
        } else {
            webExtent.height * 39.3701 / (mapHeight * (1.0 / 96.0))
        }
    }

    fun addGraphicsOverlay(graphicsOverlay: GraphicsOverlay) {

        // Duplicates are not checked, and the overlay reaches the view only if one is attached
        // now.
        _graphicsOverlays.add(graphicsOverlay)
        mapView?.graphicsOverlays?.add(graphicsOverlay)
    }

    fun clearSelection() {

        // Clears the selection on the view model's overlays, then on every FeatureLayer among the
        // map's operational layers.
        graphicsOverlays.forEach { it.clearSelection() }
        mapView?.map?.operationalLayers?.filterIsInstance<FeatureLayer>()?.forEach {
            it.clearSelection()
        }
    }

    fun clearSearchPins() {

        // The compass overlay is left untouched.
        coordinateResultsGraphicsOverlay.graphics.clear()
        placeResultsGraphicsOverlay.graphics.clear()
    }

    internal fun setupMapScaleLiveData(mapView: MapView) {

        // Each call replaces the LiveData, so observers of the earlier instance stay tied to the
        // earlier view.
        mapScale = object : LiveData<Double>(), MapScaleChangedListener {

            // The listener is registered only while the LiveData is observed, and the current
            // scale is pushed at once so new observers get a value before the first change.
            override fun onActive() {
                mapView.addMapScaleChangedListener(this)
                value = mapView.mapScale
            }

            override fun onInactive() {
                mapView.removeMapScaleChangedListener(this)
            }

            override fun mapScaleChanged(mapScaleChangedEvent: MapScaleChangedEvent?) {
                // A null event or source sets the value to null.
                value = mapScaleChangedEvent?.source?.mapScale
            }
        }
    }

    /**
     * False when the value is farther out than a positive minScale or closer in than a positive
     * maxScale; for example, with min 100000 and max 1000, 5000 is in range and 500 is not.
     */
    private fun Double.isInScaleRange(minScale: Double, maxScale: Double): Boolean {
        if (minScale > 0 && minScale < this) return false
        return if (maxScale > 0 && maxScale > this) false else true
    }
}
