package com.esri.analytics

import com.esri.utilities.extensions.sha256

/**
 * The identifying user information to be included in analytics tracking.
 */
data class UserAnalyticInfo(val userName: String, val orgName: String, val orgId: String, val orgType: String) {
    /**
     * The unique identifier used for a client's anonymous tracking. This will be used as the `user id`.
     */
    val clientId = orgId + '|' + orgName + '|' + userName.sha256
}
