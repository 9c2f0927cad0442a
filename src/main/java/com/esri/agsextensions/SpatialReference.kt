/*
 * Tells whether a spatial reference's wkid is one of four Web Mercator WKIDs.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.SpatialReference

val SpatialReference.isAnyWebMercator: Boolean
    get() = when (this.wkid) {
        WebMercatorWKID.WKID_WGS_1984_WEB_MERCATOR.wkid,
        WebMercatorWKID.WKID_WGS_1984_WEB_MERCATOR_AUXILIARY_SPHERE.wkid,
        WebMercatorWKID.WKID_POPULAR_VISUALISATION_CRS_MERCATOR.wkid,
        WebMercatorWKID.WKID_WGS_1984_WEB_MERCATOR_AUXILIARY_SPHERE_10.wkid -> true
        else -> false
    }
