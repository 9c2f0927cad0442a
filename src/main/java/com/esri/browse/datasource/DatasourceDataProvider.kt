/*
 * What every datasource provider supplies: the portal, and a conversion from portal items.
 */
package com.esri.browse.datasource

import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem

interface DatasourceDataProvider {
    val portal : Portal
    fun convertItem(portalItem: PortalItem): BrowseItem?
}
