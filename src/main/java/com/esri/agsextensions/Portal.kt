/*
 * Extension members on Portal that read values from its loaded portal info and call its REST
 * endpoints. The suspend functions turn any exception into ResultOf.Failure instead of throwing.
 * allowsAnalytics and uniqueUserID only read portalInfo and user, so they give false or null until
 * the portal has been loaded and signed in. fetchPortalVersion and validateLicense build raw
 * ArcGISRequests with authentication challenges off and parse the JSON with Gson away from the
 * main thread, while fetchSubscriptionInfo goes through the portal's own sendRequestAsync.
 */
package com.esri.agsextensions

import android.net.Uri
import com.esri.arcgisruntime.io.ArcGISRequest
import com.esri.arcgisruntime.io.RequestConfiguration
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.portal.PortalQueryResultSet
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.toSafeFileName
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Gives false when portalInfo or its unknownJson is null, or when "eueiEnabled" is anything but
 * Boolean true, so a string "true" also gives false.
 */
val Portal.allowsAnalytics: Boolean
    get() = this.portalInfo?.let { portalInfo ->
        portalInfo.unknownJson?.let { unknownJson ->
            unknownJson["eueiEnabled"] == true
        }
    } ?: false

suspend fun Portal.findItems(params: PortalQueryParameters): ResultOf<PortalQueryResultSet<PortalItem>, Exception> =
    try {
        ResultOf.Success(this.findItemsAsync(params).await())
    } catch (error: Exception) {
        ResultOf.Failure(error)
    }

/**
 * Null when there is no user or portalInfo is not loaded. For user "jo" on ArcGIS Online with no
 * organizationId, the result is "jo@agol" after both parts go through toSafeFileName.
 */
val Portal.uniqueUserID: String?
    get() {
        val username = this.user?.username ?: return null
        val portalInfo = this.portalInfo ?: return null
        val resolvedHostname = when {
            portalInfo.isPortal -> portalInfo.portalHostname
            else -> portalInfo.organizationId ?: "agol"
        }
        return "${username.toSafeFileName()}@${resolvedHostname.toSafeFileName()}"
    }

suspend fun Portal.fetchPortalVersion(): ResultOf<String?, Exception> = withContext(Dispatchers.Default) {
    // appendEncodedPath adds the path without re-encoding its slashes, giving the portal uri
    // followed by "/sharing/rest/portals/self".
    val portalSelf = Uri.parse(this@fetchPortalVersion.uri).buildUpon().appendEncodedPath("sharing/rest/portals/self").toString()
    val request = ArcGISRequest(portalSelf).apply {
        requestConfiguration = RequestConfiguration().apply {
            // With challenges off, a request that needs credentials fails with an exception, which
            // becomes Failure, instead of prompting the user.
            issueAuthenticationChallenge = false
        }
    }
    try {
        val json = InputStreamReader(request.execute()).use { Gson().fromJson(it, HashMap::class.java) }
        // Success(null) when "currentVersion" is absent; Gson reads JSON numbers as Double here,
        // so 11 comes back as "11.0".
        return@withContext ResultOf.Success(json["currentVersion"]?.toString())
    } catch (error: Exception) {
        return@withContext ResultOf.Failure(error)
    }
}

suspend fun Portal.fetchSubscriptionInfo(): ResultOf<JSONObject, Exception> {
    return try {
        // A response that is not a String fails the cast, and that error, like a JSON parse error,
        // ends up as Failure.
        val fetchedString = this.sendRequestAsync("${this.sharingUrl}/portals/self/subscriptionInfo").await() as String
        val jsonResponse = JSONObject(fetchedString)
        ResultOf.Success(jsonResponse)
    } catch (error: Exception) {
        ResultOf.Failure(error)
    }
}

suspend fun Portal.validateLicense(clientID: String): ResultOf<Boolean, LicenseValidationError> =
    withContext(Dispatchers.IO) {
        // With no portal uri, no request is sent.
        val hostname = this@validateLicense.uri ?: return@withContext ResultOf.Failure(
            LicenseValidationError.PortalURLMissing()
        )
        val request = ArcGISRequest("$hostname/sharing/rest/oauth2/validateAppAccess").apply {
            queryParams["client_id"] = clientID
            queryParams["f"] = "json"
            requestConfiguration = RequestConfiguration().apply {
                issueAuthenticationChallenge = false
            }
        }
        return@withContext try {
            val json = Gson().fromJson(InputStreamReader(request.execute()), HashMap::class.java)
            // An absent or non-Boolean "valid" gives InvalidJSON rather than false.
            val valid = json["valid"] as? Boolean
            when {
                valid != null -> ResultOf.Success(valid)
                else -> ResultOf.Failure(LicenseValidationError.InvalidJSON())
            }
        } catch (error: Exception) {
            ResultOf.Failure(LicenseValidationError.RuntimeError(error))
        }
    }
