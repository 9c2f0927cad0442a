/*
 * Lists Web Mercator spatial reference well-known IDs, pairing each constant with its integer
 * wkid.
 */
package com.esri.agsextensions

internal enum class WebMercatorWKID(val wkid: Int) {
    WKID_WGS_1984_WEB_MERCATOR(102113),
    WKID_WGS_1984_WEB_MERCATOR_AUXILIARY_SPHERE(102100),
    WKID_POPULAR_VISUALISATION_CRS_MERCATOR(3785),
    WKID_WGS_1984_WEB_MERCATOR_AUXILIARY_SPHERE_10(3857)
}
