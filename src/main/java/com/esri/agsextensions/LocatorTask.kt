package com.esri.agsextensions

import android.net.Uri
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.emptyToNull

/**
 * Determines if the [LocatorTask] requires an internet connection to geocode addresses.
 */
val LocatorTask.requiresInternet: Boolean
    get() = uri?.let { Uri.parse(it).host != null } == true

/**
 * Geocodes a single address, points of interests, or other information. The search text and optional parameters
 * used in a geocode operation affect the outcome of this operation. You can chose to not to provide
 * search parameters and rely on the default search parameters or provide search parameters using a
 * [GeocodeParameters] object.
 *
 * @param searchText the input text to locate
 * @param parameters includes additional parameters for the search (ie: country code and max attribute results)
 * @return the geocode results, or the failure that occurred
 */
suspend fun LocatorTask.geocodeAddress(searchText: String, parameters: GeocodeParameters): ResultOf<List<GeocodeResult>, Exception> {
    // Any failure from the lookup is returned as a Failure value, so callers branch on the result
    // instead of catching exceptions.
    return try {
        ResultOf.Success(geocodeAsync(searchText, parameters).await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Geocodes the location represented by the selected suggestion and returns the resulting geocode result objects.
 * A suggestion is a complete representation (block, street, city, postal code, etc.) of a valid place name.
 *
 * @param suggestResult selected suggestion that been previously suggested by the
 *                      LocatorTask
 * @param parameters includes additional parameters for the search (ie: country code and max attribute results)
 * @return a collection of matching geocoded result, or the failure that occurred
 */
suspend fun LocatorTask.geocodeSuggestion(suggestResult: SuggestResult, parameters: GeocodeParameters): ResultOf<List<GeocodeResult>, Exception> {
    // Geocoding from a suggestion reuses what the locator already matched, rather than re-parsing
    // free text.
    return try {
        ResultOf.Success(geocodeAsync(suggestResult, parameters).await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Geocodes a point location to an address and returns the resulting formatted address.
 *
 * @param location the location to reverse geocode
 * @return the formatted address, or null if none could be determined
 */
suspend fun LocatorTask.reverseGeocodeAddress(location: Point): String? {
    // The locator must load before reverse geocoding. A thrown load failure gives null, the same
    // as having no address.
    try {
        load()
    } catch (e: Exception) {
        return null
    }

    // check that locator service has loaded
    if (loadError == null) {
        // new instance of reverse geocode parameter
        val geocodeParameters = ReverseGeocodeParameters()
        // Only addresses within this distance of the point are considered.
        geocodeParameters.maxDistance = 100.0
        // Results come back in the same spatial reference as the input point.
        geocodeParameters.outputSpatialReference = location.spatialReference
        // "*" requests every result attribute.
        geocodeParameters.resultAttributeNames.add("*")
        val reverseResult: List<GeocodeResult>

        // geocodeResults returns a list of resulting addresses
        try {
            // Lookup failures give null rather than propagating.
            reverseResult = reverseGeocodeAsync(location, geocodeParameters).await()
        } catch (e: Exception) {
            return null
        }

        val firstResult: GeocodeResult
        try {
            // Only the first result is used. An empty list gives null.
            firstResult = reverseResult.firstOrNull() ?: return null
        } catch (e: Exception) {
            return null
        }

        // The result is null when there is no formatted address. Otherwise the string goes through
        // emptyToNull.
        return firstResult.formattedAddressString?.emptyToNull()
    }

    // return null if locator failed to load
    return null
}

/**
 * Suggests a list of addresses, point of interests or other geocodable items based on the specified
 * search text and parameters. Suggestions are generally the completed representation of a full address.
 * For example if you provide an input search string of "Main St", the list of suggestions could contain
 * "Main St, Redlands, California" and "Main St, West Covina, California".
 *
 * @param searchText the input text to receive a list of suggestions from
 * @param parameters parameters to be used for the search
 * @return the suggest results, or the failure that occurred
 */
suspend fun LocatorTask.suggest(searchText: String, parameters: SuggestParameters): ResultOf<List<SuggestResult>, Exception> {
    return try {
        ResultOf.Success(this@suggest.suggestAsync(searchText, parameters).await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
