package com.esri.agsextensions

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult

import java.util.Locale

/**
 * Attempt to create an address string from a geocode result
 *
 * @return address string or null if geocode result is not a placename or address
 */
val GeocodeResult.formattedAddressString: String?
    get() {
        // A missing or non-string "Address" falls back to placeOrMatchAddr, which is itself null
        // when neither place nor match address is a string.
        val address = attributes["Address"] as? String ?: return placeOrMatchAddr
        val city = attributes["City"] as? String ?: ""
        val state = attributes["Region"] as? String ?: ""
        val county = attributes["Neighborhood"] as? String ?: ""
        // check which fields are valid
        val isAddress = city.isNotEmpty() && state.isNotEmpty()
        // City plus region always wins; a neighborhood is only used when one of them is empty.
        val isPlace = !isAddress && county.isNotEmpty()
        // generate string as appropriate
        return if (isAddress) { // standard address
            val cityState = "$city, $state"
            // An empty street gives just "City, Region", otherwise e.g. "1 Main St, Springfield,
            // IL".
            if (address.isNotEmpty()) "$address, $cityState" else cityState
        } else if (isPlace) { // placetype + neighborhood
            if (address.isNotEmpty()) "$address, $county" else county
        } else address // just the street address
    }

/**
 * Is this a coordinate search result not a placename search result
 */
fun GeocodeResult.isCoordinate() = attributeAsString("Addr_type")?.let {
    // The match ignores case, so "LatLong" and "MGRS" both count; a missing or non-string
    // Addr_type gives false.
    listOf("latlong", "xy", "yx", "mgrs").contains(it.lowercase(Locale.getDefault()))
} ?: false

/**
 * Attempt to get a place name, otherwise, search result address
 */
val GeocodeResult.placeOrMatchAddr: String?
    get() = attributes["Place_addr"] as? String ?: attributes["Match_addr"] as? String

/**
 * Value of the [GeocodeResult] attributes hashmap associated with [key].
 * the generic allows elimination of boilerplate casts but be cautious.
 * this will get you in trouble if you don't know what kind of value is stored at [key]!
 */
fun <T> GeocodeResult.attributeValue(key: String): T? = attributes[key] as? T

/**
 * See [attributeValue] for more information. Casts the attributes value at [key] to a string
 */
fun GeocodeResult.attributeAsString(key: String): String? = attributeValue(key)
