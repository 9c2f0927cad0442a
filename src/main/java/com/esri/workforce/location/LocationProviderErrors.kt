/*
 * Sealed set of location provider errors; invalid permissions is the only case.
 */
package com.esri.workforce.location

sealed class LocationProviderErrors {
        object InvalidPermissions : LocationProviderErrors()
}
