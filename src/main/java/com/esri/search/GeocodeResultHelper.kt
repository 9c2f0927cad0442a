/*
 * Gives a null-tolerant view of a geocode result: when the result is null, each property falls
 * back to null, an empty map or a zero score. Locations and the extent are copied into Simple
 * geometry types that keep only the coordinates and the spatial reference wkid.
 */
package com.esri.search

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult

class GeocodeResultHelper(geocodeResult: GeocodeResult?) {
    val attributes = geocodeResult?.attributes ?: mapOf()
    val label = geocodeResult?.label
    val score = geocodeResult?.score ?: 0.0
    val displayLocation = geocodeResult?.displayLocation?.let {
        SimplePoint(
                it.x,
                it.y,
                SimpleSpatialReference(it.spatialReference.wkid)
        )
    }
    val routeLocation = geocodeResult?.routeLocation?.let {
        SimplePoint(
                it.x,
                it.y,
                SimpleSpatialReference(it.spatialReference.wkid)
        )
    }
    val extent = geocodeResult?.extent?.let {
        SimpleEnvelope(
                it.xMin,
                it.yMin,
                it.xMax,
                it.yMax,
                SimpleSpatialReference(it.spatialReference.wkid)
        )
    }

    /**
     * The cast is unchecked, so a value of another type is not caught here but fails where it is
     * used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> attributeValue(key: String): T? = attributes[key] as T?

    fun attributeAsString(key: String): String? = attributeValue<String>(key)

    /**
     * Treats an empty string like a missing key; for example, a Place_addr of "" lets getAddress
     * fall back to Match_addr.
     */
    fun attributeAsNonEmptyString(key: String): String? = attributeAsString(key)?.let { if (it.isEmpty()) null else it }

    fun getPhone()    = attributeAsNonEmptyString("Phone")
    fun getAddress()  = attributeAsNonEmptyString("Place_addr") ?: attributeAsNonEmptyString("Match_addr")
    fun getWebsite()  = attributeAsNonEmptyString("URL")
}
