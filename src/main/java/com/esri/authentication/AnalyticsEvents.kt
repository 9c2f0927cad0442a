/*
 * Reports a sign-in to analytics. When the portal has info and an organization id, it sends the
 * portal kind, the user level and the organization name; otherwise it clears the stored user
 * analytics info.
 */
package com.esri.authentication

import com.esri.agsextensions.userLevel
import com.esri.analytics.AnalyticsEvent
import com.esri.analytics.AnalyticsManager
import com.esri.arcgisruntime.portal.Portal

object AnalyticsEvents : com.esri.analytics.AnalyticsEvents() {

    data class PortalSignedIn(val portal: Portal) : AnalyticsEvent {
        override val action: String = ""
        override val category: String
            get() = "Sign In"

        fun track() {
            val portalInfo = portal.portalInfo
            val orgId = portalInfo?.organizationId
            if (portalInfo != null && orgId != null) {
                AnalyticsManager.track(category, if (portalInfo.isPortal) "ArcGIS Enterprise" else "ArcGIS Online")
                // Uses level 2 when portal.user or its userLevel is null.
                AnalyticsManager.track(category, "User Level ${portal.user?.userLevel ?: 2}")
                AnalyticsManager.track("Organization", portalInfo.organizationName)
            } else {
                AnalyticsManager.userAnalyticsInfo = null
            }
        }
    }
}
