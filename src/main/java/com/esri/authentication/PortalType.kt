package com.esri.authentication

import com.esri.arcgisruntime.portal.Portal

/**
 * Identifies the type of portal user is attempting to authenticate to.
 */
sealed class PortalType {
    /**
     * A portal representing an ArcGIS Enterprise Portal
     * specified by a {[url]}
     * @param url the url of the ArcGIS Enterprise Portal
     * @param version the version of the portal
     */
    data class enterprise(val url: String, val version: String?, val isIWA: Boolean): PortalType()

    /**
     * A portal representing an ArcGIS Online Portal
     * @param loginRequired if portal should immediately sign in
     */
    data class AGOL(val loginRequired: Boolean = true): PortalType()

    /**
     * Creates a new Portal on every read. Enterprise portals always require login, while ArcGIS
     * Online follows loginRequired.
     */
    val portal: Portal
        get() = when (this) {
            is enterprise -> Portal(url, true)
            is AGOL -> Portal("https://arcgis.com", loginRequired)
        }

}
