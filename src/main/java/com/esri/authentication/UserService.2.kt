package com.esri.authentication

import androidx.lifecycle.MutableLiveData
import com.esri.agsextensions.fetchSubscriptionInfo
import com.esri.agsextensions.getUniqueUserID
import com.esri.analytics.AnalyticsManager
import com.esri.analytics.UserAnalyticInfo
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.utilities.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

private const val UNKNOWN_ORG = "unknown org"

/**
 * Returns null unless the portal has a user with full name and username, portal info and a unique
 * ID.
 */
internal fun Portal.generateUser(): User? {
    val user = user ?: return null
    val fullName = user.fullName ?: return null
    val username = user.username ?: return null
    val portalInfo = portalInfo ?: return null
    val id = getUniqueUserID() ?: return null
    val version = portalInfo.currentVersion
    val units = user.units
    val credentialJson = run {
        // Serializing the credential cache can throw; fall back to an empty cache.
        try {
            AuthenticationManager.CredentialCache.toJson()
        } catch (e: Exception) {
            ""
        }
    }

    return User(
        fullName,
        username,
        id,
        uri,
        null,
        version,
        units,
        credentialJson
    ).also {
        // Runtime state is not a constructor argument, so it is attached here before the user is
        // handed out.
        it.portal = this
        it.scope = CoroutineScope(Dispatchers.Default)
        it._isSyncingInBackground = MutableStateFlow(false)
        it.currentCapability = MutableLiveData(null)
    }
}

suspend fun AnalyticsManager.setUser(user: User, portal: Portal) {
    // Without portal info nothing is recorded and any previous analytics user stays in place.
    val portalInfo = portal.portalInfo ?: return
    val orgId = portalInfo.organizationId ?: UNKNOWN_ORG
    val orgName = portalInfo.organizationName ?: UNKNOWN_ORG
    val username = user.username
    // Falls back to the unknown marker when the subscription fetch fails or yields null.
    val subscriptionType = portal.fetchSubscriptionInfo().getOrNull()?.optString("type") ?: UNKNOWN_ORG
    userAnalyticsInfo = UserAnalyticInfo(orgId, orgName, username, subscriptionType)
    // Empty when no client ID is available, matching the cleared state.
    userId = userAnalyticsInfo?.clientId ?: ""
}

fun AnalyticsManager.clearUserInfo() {
    userAnalyticsInfo = null
    userId = ""
}
