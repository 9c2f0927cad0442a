package com.esri.agsextensions

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReference

/**
 * Project [geometry] to [spatialReference]. This is similar to the [GeometryEngine.project],
 * but this function will return null instead of throwing an [ArcGISRuntimeException].
 * This is useful for Java interop or when you don't want to use a try/catch block.
 *
 * @see GeometryEngine.project
 *
 */
fun <T : Geometry> projectOrNull(geometry: T, spatialReference: SpatialReference): T? =
  try {
    // Only ArcGISRuntimeException becomes null; any other exception from the projection still
    // propagates.
    GeometryEngine.project(geometry, spatialReference) as? T
  } catch (ex: ArcGISRuntimeException) {
    null
  }
