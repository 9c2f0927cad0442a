/*
 * Wraps a geocode result helper and picks one display address from its attribute map.
 */
package com.esri.search

data class RecentGeocodeResult(val geocodeResultHelper: GeocodeResultHelper) {

    val attributes: Map<String, Any?>
        get() = geocodeResultHelper.attributes as Map<String, Any?>

    /**
     * Tries Address, then Place_addr, then Match_addr, skipping empty or non-string values; null
     * when none qualifies.
     */
    val address: String?
        get() = (attributes["Address"] as? String)
            ?.takeIf { it.isNotEmpty() }
            ?: (attributes["Place_addr"] as? String)
                ?.takeIf { it.isNotEmpty() }
            ?: (attributes["Match_addr"] as? String)
                ?.takeIf { it.isNotEmpty() }

}
