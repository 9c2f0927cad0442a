package com.esri.workforce

import android.app.Application
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.LicenseValidationError
import com.esri.agsextensions.currentVersion
import com.esri.agsextensions.isCancellationError
import com.esri.agsextensions.validateLicense
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.authentication.AnalyticsEvents
import com.esri.authentication.PortalType
import com.esri.authentication.SignInViewModel
import com.esri.authentication.UserService
import com.esri.authentication.secureURLString
import com.esri.authentication.isAGOL
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.logs.Logger
import com.esri.utilities.raiseEvent
import kotlinx.coroutines.launch

// ViewModel for the authentication UI in the app, subclassing SignInViewModel
class StartViewModel(application: Application): SignInViewModel(application) {

    private val _showEnterpriseDialog = MutableLiveData<Event<Unit>>()
    /**
     * The event is exposed read-only so that only this model can raise it.
     */
    val showEnterpriseDialogEvent = _showEnterpriseDialog as LiveData<Event<Unit>>

    val showEnterpriseURLPrompt = MutableLiveData<String>()

    internal val _showBrowseEvent = MutableLiveData<Event<Unit>>()
    val showBrowseEvent = _showBrowseEvent as LiveData<Event<Unit>>

    val authenticationError = MutableLiveData<Exception>()

    /**
     * The payload is true to open the scanner and false to show only the permission rationale.
     */
    val _showBarcodeScannerEvent = MutableLiveData<Event<Boolean>>()
    val showBarcodeScannerEvent = _showBarcodeScannerEvent as LiveData<Event<Boolean>>

    // open the enterprise URL dialog
    fun signInToEnterprise() {
        _showEnterpriseDialog.raiseEvent()
    }

    // before we try to sign in, we want to reset any previous state in the authentication
    // manager, and add the OAuth configuration for this portal type
    override fun willSignInto(portalType: PortalType) {
        // Clearing configurations, trusted certificates and cached credentials first means that
        // nothing from an earlier sign-in attempt carries over to this portal type.
        AuthenticationManager.clearOAuthConfigurations()
        AuthenticationManager.clearTrustedCertificates()
        AuthenticationManager.CredentialCache.clear()
        when (portalType) {
            is PortalType.AGOL -> {
                AuthenticationManager.addOAuthConfiguration(UserService.AGOLConfiguration())
            }
            is PortalType.enterprise -> {
                AuthenticationManager.addOAuthConfiguration(UserService.enterpriseConfiguration(portalType.version))
            }
        }
    }

    // when a portal is loaded, confirm that it's a valid "enterprise" portal (7.0 and above)
    // and that the logged in user has the required Workforce license for access
    override suspend fun validateLoadedPortal(portal: Portal): ResultOf<Unit, Exception> {
        // confirm that it's a valid "enterprise" portal (7.0 and above)
        val portalVersion = portal.portalInfo.currentVersion?.toDoubleOrNull()?.takeIf {
            // A missing or non-numeric version fails the same way as one below 7.0. For example,
            // "7.1" passes and "6.4" fails.
            it >= 7.0
        } ?: return ResultOf.Failure(WorkforceSignInException.InvalidPortalVersion)

        // confirm that the logged in user has the required Workforce license for access
        val clientId = getApplication<Application>().getString(R.string.oauth_client_id)
        return when (val licenseValidation = portal.validateLicense(clientId)) {
            is ResultOf.Success -> {
                // A successful lookup can still report false, which means the user has no
                // Workforce license.
                if (licenseValidation.value) ResultOf.Success(Unit)
                else ResultOf.Failure(WorkforceSignInException.UnlicensedUser)
            }
            is ResultOf.Failure -> ResultOf.Failure(licenseValidation.exception as LicenseValidationError)
        }
    }


    // before signing in to a portal URI, if there is already a UserService.user, don't bother to
    // try to load / sign in again
    override fun shouldAutoSignInto(url:String) = UserService.user == null

    // allow the app to load the portalURL from Mobile Device Management application restrictions
    fun checkMDM() {
        // The RestrictionsManager provides a set of "application restrictions" - managed configurations
        // which allow client code to modify its behavior.
        val restrictionsManager = getApplication<Application>().getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager ?: return
        val portalURL = restrictionsManager.applicationRestrictions.getString("portalURL")
        // This logs only whether a URL was configured, not the URL itself.
        Logger.log("forceInAppAuthFromAppRestrictions ${portalURL == null}", Logger.LogCategory.Authentication)
        portalURL?.let {
            // Skipped when a user record is already loaded.
            if (shouldAutoSignInto(it)) {
                // if a URL is configured and we don't have a user record loaded, try to sign in to it
                loadPortal(it, true)
            }
        }
    }

    // once we've authenticated with a portal, fetch a bunch of info that the app needs
    // in order to function
    override fun didAuthenticatePortal(portal: Portal) {
        viewModelScope.launch {
            // If no user can be generated, none of the follow-up steps run, but the parent is
            // still notified.
            UserService.generateUserFromPortal(portal)?.let { user ->
                // set the default geocode service from the portal
                Settings.geocodeService = portal.portalInfo?.helperServices?.geocodeServices?.firstOrNull()?.url
                // ask the app to show the projects browser UI
                _showBrowseEvent.raiseEvent()
                // download the user's thumbnail immediately
                ThumbnailCache.fetchUserThumbnail(user)
                // log analytics event
                AnalyticsEvents.PortalSignedIn(portal).track()
            }
            // This runs after the user setup, inside the same coroutine, so the parent sees the
            // finished state.
            super.didAuthenticatePortal(portal)
        }
    }

    // post authentication errors
    override fun failedToAuthenticatePortal(portal: Portal, error: Exception) {
        super.failedToAuthenticatePortal(portal, error)
        // only post exceptions which represent actual errors
        error?.let { if (it.isCancellationError()) return }
        // Cancellations have already returned above, so only real failures reach here. A null
        // error is replaced with a fallback that depends on whether the portal is AGOL.
        portal.uri.let {
            if (it.isAGOL()) {
                authenticationError.value = error ?: WorkforceSignInException.UnknownAuthenticationError
            } else {
                authenticationError.value = error ?: WorkforceSignInException.InvalidEnterpriseURL(it)
            }
        }
    }

    // we only allow loading enterprise portals with version 7.0+
    override fun shouldLoadPortal(portalType: PortalType): Boolean {
        if (portalType is PortalType.enterprise) {
            // Only a version that parses and is below 7.0 blocks loading here. A null or
            // unparsable version still loads and is checked again in validateLoadedPortal.
            portalType.version?.toDoubleOrNull()?.let { portalVersionNumber ->
                if (portalVersionNumber < 7.0) {
                    authenticationError.value = WorkforceSignInException.InvalidPortalVersion
                    return false
                }
            }
        }
        // AGOL portals are always allowed to load.
        return true
    }

    // called when a URI is provided via UI (the URI address dialog)
    fun didReceiveEnterpriseURI(portalUrl: String, fromScan: Boolean) {
        // The URL is normalised before validation, so error messages show the modified URL rather
        // than the typed one.
        val modifiedUrl = portalUrl.secureURLString
        if (Patterns.WEB_URL.matcher(modifiedUrl).matches()) {
            // This is treated the same way as an MDM-configured URL when the portal is loaded.
            loadPortal(modifiedUrl, true)
        } else if (fromScan) {
            authenticationError.value = WorkforceSignInException.InvalidScannedURL
        } else {
            authenticationError.value = WorkforceSignInException.InvalidEnterpriseURL(modifiedUrl)
        }
    }

    // show the barcode scanner UI
    fun showBarcodeScanner() {
        // if we already have camera permission granted, display scanner
        if (Privacy.checkCameraAuthorization() == Privacy.PrivacyAccessResult.Granted) {
            // Returning here avoids requesting a permission that is already granted.
            _showBarcodeScannerEvent.raiseEvent(true)
            return
        }
        // otherwise, ask user for permission to use the camera if needed
        viewModelScope.launch {
            // Only the first result entry decides what happens. A null or empty result raises no
            // event.
            Privacy.requestCameraPermission().component2()?.let {
                when (it.firstOrNull()) {
                    // The scanner opens as soon as permission is granted on the first request.
                    PackageManager.PERMISSION_GRANTED -> {
                        // if we got to display for a first time, we have access
                        _showBarcodeScannerEvent.raiseEvent(true)
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        if (Privacy.checkCameraAuthorization() != Privacy.PrivacyAccessResult.DeniedShouldPrompt) {
                            // if we got denied for a first time and user did not select "dont ask",
                            // quietly display rationale
                            _showBarcodeScannerEvent.raiseEvent(false)
                        }
                    }
                }
            }
        }
    }
}
