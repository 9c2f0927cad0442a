/*
 * Holds Workforce's web address, its bare host name and its URL scheme.
 */
package com.esri.utilities.url_schemes

object WorkforceURLScheme {
    const val universal: String = "https://workforce.arcgis.app"
    const val universalHost: String = "workforce.arcgis.app"
    const val scheme = "arcgis-workforce://"
}
