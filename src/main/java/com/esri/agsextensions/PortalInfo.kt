/*
 * Reads portal properties from the PortalInfo's extra JSON maps, returning null when the map, the
 * key or a String value is missing.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.portal.PortalInfo

val PortalInfo.currentVersion:String?
    get():String? = unknownJson?.get(PORTAL_CURRENT_VERSION_PROPERTY) as? String


/**
 * Unlike currentVersion, this reads from unsupportedJson rather than unknownJson.
 */
val PortalInfo.portalHostname:String?
    get() = unsupportedJson?.get(PORTAL_HOSTNAME_PROPERTY) as? String


private const val PORTAL_CURRENT_VERSION_PROPERTY = "currentVersion"
private const val PORTAL_HOSTNAME_PROPERTY = "portalHostname"
