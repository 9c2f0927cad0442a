package com.esri.authentication

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.fetchPortalVersion
import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.utilities.ResultOf
import com.esri.utilities.ResultOf.Failure
import com.esri.utilities.ResultOf.Success
import com.esri.utilities.logs.Logger
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A view model for a user authentication workflow. Users can sign in to ArcGIS Online and Enterprise
 * portals. Remembering recently used portal URIs is also provided.
 *
 * Inherit from this class to moderate interactions with a user interface like an Activity or Fragment.
 *
 * Following is an example of a SignInViewModel that shows a ProgressDialog when signing in.
 *     class MySignInViewModel(application: Application): SignInViewModel(application) {
 *         override fun didAuthenticatePortal(portal: Portal) {
 *             // hide a progress dialog
 *         }
 *         override fun willSignInto(portalType: PortalType) {
 *             // show a progress dialog
 *         }
 *     }
 *
 * @see [UserService]
 */
open class SignInViewModel(application: Application) : AndroidViewModel(application) {

    private val _isSigningIn = MutableLiveData(false)

    /**
     * Indicates whether the user is being authenticated.
     */
    val isSigningIn: LiveData<Boolean> = _isSigningIn

    /**
     * Start the process of signing into ArcGIS Online.
     */
    fun signInToOnline() {
        // Passes false so ArcGIS Online is not added to the recent URIs.
        loadPortal("https://www.arcgis.com", false)
    }

    /**
     * Determines whether the view model should auto sign into the given MDM portal URL.
     * Returns false by default.
     */
    open fun shouldAutoSignInto(mdmPortalUrl: String): Boolean = false

    /**
     * Called before signing into ArcGIS Online or Enterprise.
     */
    open fun willSignInto(portalType: PortalType) {

    }

    /**
     * Called before requesting authentication to ArcGIS Online or Enterprise.
     */
    open fun shouldLoadPortal(portalType: PortalType): Boolean = true

    /**
     * Called before a Portal is loaded.
     */
    open fun willLoadPortal(portal: Portal) {

    }

    /**
     * Called once a Portal was loaded to validate it as being signed into.
     */
    open suspend fun validateLoadedPortal(portal: Portal): ResultOf<Unit, Exception> = Success(Unit)

    /**
     * Called once a Portal was loaded and validated as signed in.
     */
    open fun didAuthenticatePortal(portal: Portal) {
        // Overrides must call super, or isSigningIn stays true.
        _isSigningIn.value = false
    }

    /**
     * Called if a Portal failed while authenticating.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun failedToAuthenticatePortal(portal: Portal, error: Exception) {
        // Overrides must call super, or isSigningIn stays true.
        _isSigningIn.value = false
    }

    /**
     * Sign into a portal via its URL string.
     */
    open fun loadPortal(urlIn: String, rememberURL: Boolean = true) {
        Logger.log("Loading Portal", Logger.LogCategory.Authentication)
        _isSigningIn.value = true
        // Clears OAuth configurations, trusted certificates and cached credentials before every
        // attempt, so nothing left from a previously used portal is reused for this one.
        AuthenticationManager.clearOAuthConfigurations()
        AuthenticationManager.clearTrustedCertificates()
        AuthenticationManager.CredentialCache.clear()
        val urlString = urlIn.secureURLString
        if (urlString.isAGOL()) {
            loadPortal(PortalType.AGOL(), false)
        } else {
            viewModelScope.launch {
                val portal = Portal(urlString)
                val fetchResult = portal.fetchPortalVersion()
                if (fetchResult is Success) {
                    loadPortal(PortalType.enterprise(urlString, fetchResult.value, false), rememberURL)
                }

                else if (fetchResult is Failure) {
                    // Only an unknown host ends the attempt here. Any other version-check failure
                    // still loads the portal, with a null version.
                    if (fetchResult.exception is UnknownHostException) {
                        failedToAuthenticatePortal(portal, SignInException.VersionCheckFailed(urlIn, fetchResult.exception))
                    } else {
                        loadPortal(PortalType.enterprise(urlString, null, false), rememberURL)
                    }
                }
            }
        }
    }

    /**
     * Hook order is willSignInto, shouldLoadPortal, willLoadPortal, then either
     * didAuthenticatePortal or failedToAuthenticatePortal.
     */
    private fun loadPortal(portalType: PortalType, rememberURL: Boolean) {
        willSignInto(portalType)
        if (shouldLoadPortal(portalType)) {
            val portal = portalType.portal
            willLoadPortal(portal)
            viewModelScope.launch {
                // load portal async
                val result = loadPortal(portal)
                // run after load attempt
                if (result is Success) {
                    if (rememberURL) {
                        // The URI is stored once loading succeeds, before validation, so a portal
                        // that then fails validation is still remembered.
                        UserService.storeRecentUri(portal.uri)
                    }
                    // validate the signed in state
                    val validationResult = validateLoadedPortal(portal)
                    if (validationResult is Success) {
                        didAuthenticatePortal(portal)
                    }
                    if (validationResult is Failure) {
                        failedToAuthenticatePortal(portal, validationResult.exception)
                    }
                }
                if (result is Failure) {
                    failedToAuthenticatePortal(portal, result.exception)
                }
            }
        } else {
            // A declined load must reset the flag here, because neither completion callback will
            // run.
            _isSigningIn.value = false
        }
    }

    /**
     * Loading runs on Dispatchers.Default, and any exception is returned as a Failure instead of
     * being thrown to the caller.
     */
    private suspend fun loadPortal(portal: Portal): ResultOf<Unit, Exception> = withContext(Dispatchers.Default) {
        try {
            portal.load()
            Success(Unit)
        } catch (e: Exception) {
            Failure(e)
        }
    }
}

/**
 * true if the string contains ArcGIS Online URL details.
 */
fun String.isAGOL(): Boolean = this
        .replace("https://", "")
        .replace("http://", "")
        .replace("www.", "")
        .startsWith("arcgis.com", ignoreCase = true)

/**
 * Returns a URL string prefixed with "https://". If a URL string was secured already, it returns the same string.
 */
val String.secureURLString: String
    get() = when {
        // insecure, prefix "https://"
        this.startsWith("http").not() -> "https://$this"

        // insecure, replace "http://" with "https://"
        this.startsWith("http://") -> this.replace("http://", "https://")

        // secured
        else -> this
    }
