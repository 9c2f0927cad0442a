/*
 * Keeps the single current User, saves it through UserServiceStore, and mirrors its unit system
 * and analytics state. setupService must run before anything else: it stores the OAuth client
 * settings and the store, restores the last user along with its OAuth configuration and analytics,
 * and re-saves the user's credential JSON whenever the credential cache changes.
 * generateUserFromPortal builds a User from a loaded Portal and then configures analytics. signOut
 * tears all of this down and sets user to null.
 */
package com.esri.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.esri.agsextensions.fetchSubscriptionInfo
import com.esri.agsextensions.allowsAnalytics
import com.esri.agsextensions.currentVersion
import com.esri.agsextensions.uniqueUserID
import com.esri.analytics.AnalyticsManager
import com.esri.analytics.UserAnalyticInfo
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.OAuthConfiguration
import com.esri.utilities.getOrNull

import java.util.Locale

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

object UserService {
    /**
     * These lateinit properties are set only by setupService, so earlier calls that reach them
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var oauthClientId: String
    private lateinit var oauthRedirectUri: String
    private lateinit var onSignOut: () -> Unit
    internal lateinit var userServiceStore: UserServiceStore

    /**
     * The observer runs on every assignment, including null and the same value. A non-null user is
     * saved, and units is updated to the user's unitSystem or to null.
     */
    var user: User? by Delegates.observable(null) { _, _, _ ->
        user?.let {
            userServiceStore.saveUser(it)
        }
        // Setting LiveData.value requires the main thread, so user must be assigned from it.
        _units.value = user?.unitSystem
    }

    fun setupService(
        clientId: String,
        redirectUri: String,
        userServiceStore: UserServiceStore,
        signOutCleanup: () -> Unit
    ) {
        this.oauthClientId = clientId
        this.oauthRedirectUri = redirectUri
        this.userServiceStore = userServiceStore
        this.onSignOut = signOutCleanup

        val lastLoggedUser = userServiceStore.loadLastUser()
        lastLoggedUser?.let {
            // Clearing first leaves only the restored user's OAuth configuration registered.
            AuthenticationManager.clearOAuthConfigurations()
            AuthenticationManager.addOAuthConfiguration(configurationForUser(it))
            AnalyticsManager.shouldAllowAnalytics = it.allowsAnalytics
            AnalyticsManager.userAnalyticsInfo = it.userAnalyticsInfo
            AnalyticsManager.userId = it.userAnalyticsInfo?.clientId ?: ""
        }
        // This assignment fires the observer, which saves the loaded user again and publishes its
        // units.
        user = lastLoggedUser
        _recentURIs = userServiceStore.fetchRecentUris().toMutableList()

        // The listener runs on every credential cache change. While a user is set, it copies the
        // cache JSON into user.credential and saves it, and any failure is swallowed.
        AuthenticationManager.CredentialCache.addCredentialCacheChangedListener {
            user?.let { user ->
                try {
                    val cache = AuthenticationManager.CredentialCache.toJson()
                    user.credential = cache
                    userServiceStore.saveUser(user)
                } catch (exception: Exception) {
                    // failing to persist the credential cache is ignored
                }
            }
        }
    }

    private var _recentURIs = mutableListOf<String>()
    private val _units = MutableLiveData<UnitSystem>()
    val units: LiveData<UnitSystem> = _units
    val recentURIs get() = _recentURIs

    /**
     * If generateUser finds a required portal field missing, this returns null and leaves user and
     * analytics unchanged.
     */
    suspend fun generateUserFromPortal(portal: Portal): User? {
        val user = portal.generateUser()
        user?.let {
            this.user = it
            setupAnalyticsForUser(portal)
        }
        return user
    }

    /**
     * Revocation is started asynchronously and not awaited. Setting user to null last also
     * publishes null units.
     */
    fun signOut() {
        AuthenticationManager.clearTrustedCertificates()
        AuthenticationManager.clearOAuthConfigurations()
        AuthenticationManager.CredentialCache.removeAndRevokeAllCredentialsAsync()
        onSignOut()
        AnalyticsManager.clearUserInfo()
        userServiceStore.clearSavedUser()
        user?.scope?.cancel()
        user = null
    }

    fun enterpriseConfiguration(version: String?, expiration: Int = -1): OAuthConfiguration {
        return AGOLConfiguration(expiration)
    }

    fun AGOLConfiguration(expiration: Int = -1): OAuthConfiguration {
        return OAuthConfiguration(
            null,
            oauthClientId,
            oauthRedirectUri,
            expiration
        )
    }

    private fun configurationForUser(user: User): OAuthConfiguration {
        return if (user.portalURL.isAGOL()) {
            AGOLConfiguration()
        } else {
            enterpriseConfiguration(user.portalVersion)
        }
    }

    /**
     * Matching ignores case, so an existing entry moves to the end. For example, [a.com, B.com]
     * with "b.com" becomes [a.com, b.com], and the list is saved on each call.
     */
    fun storeRecentUri(uri: String) {
        _recentURIs.firstOrNull {
            it.toLowerCase(Locale.getDefault()) == uri.toLowerCase(Locale.getDefault())
        }?.let {
            _recentURIs.remove(it)
        }
        _recentURIs.add(uri)
        userServiceStore.saveRecentUris(_recentURIs)
    }

    fun setOnSignOut(block: () -> Unit) {
        onSignOut = block
    }

    /**
     * If the portal disallows analytics, the analytics info is cleared but the user is not
     * re-saved. Otherwise the built info is copied onto the user and persisted.
     */
    private suspend fun setupAnalyticsForUser(portal: Portal) {
        val user = this.user ?: return
        if (!portal.allowsAnalytics) {
            AnalyticsManager.shouldAllowAnalytics = false
            AnalyticsManager.userAnalyticsInfo = null
            return
        }
        AnalyticsManager.shouldAllowAnalytics = portal.allowsAnalytics
        AnalyticsManager.setUser(user, portal)
        user.userAnalyticsInfo = AnalyticsManager.userAnalyticsInfo
        userServiceStore.saveUser(user)
    }
}

private const val UNKNOWN_ORG = "unknown org"

/**
 * Returns null if the portal user, full name, username, portal info or unique ID is missing. The
 * result starts with no analytics info and has its transient fields initialized.
 */
internal fun Portal.generateUser(): User? {
    // This user is the portal's own user; it shadows the outer name.
    val user = user ?: return null
    val fullName = user.fullName ?: return null
    val username = user.username ?: return null
    val portalInfo = portalInfo ?: return null
    val id = uniqueUserID ?: return null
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
        it.portal = this
        // Each user gets its own scope, which signOut cancels.
        it.scope = CoroutineScope(Dispatchers.Default)
        it._isSyncingInBackground = MutableStateFlow(false)
        it.currentCapability = MutableLiveData(null)
    }
}

/**
 * Returns without changes when portalInfo is null. A missing org ID, org name or subscription type
 * falls back to UNKNOWN_ORG.
 */
suspend fun AnalyticsManager.setUser(user: User, portal: Portal) {
    val portalInfo = portal.portalInfo ?: return
    val orgId = portalInfo.organizationId ?: UNKNOWN_ORG
    val orgName = portalInfo.organizationName ?: UNKNOWN_ORG
    val username = user.username
    val subscriptionType = portal.fetchSubscriptionInfo().getOrNull()?.optString("type") ?: UNKNOWN_ORG
    userAnalyticsInfo = UserAnalyticInfo(username, orgName, orgId, subscriptionType)
    // userId becomes empty when there is no clientId.
    userId = userAnalyticsInfo?.clientId ?: ""
}

fun AnalyticsManager.clearUserInfo() {
    shouldAllowAnalytics = false
    userAnalyticsInfo = null
    userId = ""
}
