package com.esri.search.extension

import com.esri.agsextensions.attributeAsString
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult

/**
 * Empty strings count as missing, so `?:` chains such as `address` move on to the next attribute.
 */
fun GeocodeResult.attributeAsNonEmptyString(key: String): String? {
    val value = attributeAsString(key)
    return if (value.isNullOrEmpty()) null else value
}

/**
 * Returns the phone number or `null` if attribute is not available.
 */
val GeocodeResult.phone: String?
    get() = attributeAsNonEmptyString("Phone")

/**
 * Returns the place address, the matched address or `null` if not available.
 */
val GeocodeResult.address: String?
    get() = attributeAsNonEmptyString("Place_addr") ?: attributeAsNonEmptyString("Match_addr")

/**
 * Returns the website URL or `null` if not available.
 */
val GeocodeResult.website: String?
    get() = attributeAsNonEmptyString("URL")
