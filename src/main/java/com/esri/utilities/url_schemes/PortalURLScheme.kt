/*
 * Names the query parameter that carries a portal URL in links.
 */
package com.esri.utilities.url_schemes

internal val PortalURLKey = "portalURL"
