package com.esri.workforce

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.authentication.AuthChallengeHandlerChain
import com.esri.authentication.SignInViewModel
import com.esri.authentication.UserService
import com.esri.authentication.secureURLString
import com.esri.utilities.Privacy
import com.esri.utilities.extensions.alert
import com.esri.utilities.extensions.getCurrentNavigationFragment
import com.esri.utilities.extensions.isSameHostAndPortAsUri
import com.esri.utilities.extensions.tryStartActivity
import com.esri.utilities.extensions.yesNoPrompt
import com.esri.utilities.logs.Logger
import com.esri.workforce.browse.MapBrowseFragment
import com.esri.workforce.workforce.currentWorkForceCapability
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    // declare a variable to hold our Navigation controller and host fragement
    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment

    // view model that keeps track of whether saved state should be restored
    private val activityState: ActivityStateViewModel by viewModels()

    init {
        // Supplies this activity to Privacy on demand; it is set in init so it is in place before
        // onCreate runs.
        Privacy.requireActivity = { this }
    }

    // activity's onCreate override
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // only restore saved state when the activity was recreated for a configuration change
        val retainSavedInstanceState = activityState.retainSavedInstanceState

        // The flag is only true when the previous instance was destroyed while changing
        // configuration, so after process death or a fresh launch the bundle is dropped and no
        // fragment state is restored.
        if (retainSavedInstanceState) {
            // start Activity
            super.onCreate(savedInstanceState)
        } else {
            // update the flag to let the app know that we're open again
            MapBrowseFragment.initialLaunch = true

            // start Activity without restoring state
            super.onCreate(null)
        }

        // reset the flag; it is set again when the activity is destroyed
        activityState.retainSavedInstanceState = false

        // lock phones to portrait orientation
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.main_activity)

        // get a handle on our navigation host fragment
        val findNavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment ?: return

        // set the nav host in the var for later use
        navHostFragment = findNavHostFragment

        // get a handle on our navigation controller
        navController = navHostFragment.navController

        // default handler for any authentication requests while app is running;
        // prompts for credentials when the authorization server requires them
        DefaultAuthenticationChallengeHandler(this).run {
            AuthenticationManager.setAuthenticationChallengeHandler(this)
            AuthChallengeHandlerChain.defaultChallengeHandler = this
        }

        // get the intent used to create this activity
        intent?.let {
            // if the intent is for an auth code flow, pass the intent to the share auth code handler
            // and don't process the intent as a standard URl
            if (handleIntentForAuthCode(it)) {
                // Auth-code intents are handed off and this returns at once, so handleIntent and
                // the onSignOut assignment below are skipped for them.
                return
            }
            handleIntent(it)
        }

        // Settings are reset only while a user is still set; the capability clean-up runs on a
        // background coroutine and is not awaited.
        UserService.setOnSignOut {
            if (UserService.user != null) {
                Settings.reset()
            }

            Notifications.clear(this)
            GlobalScope.launch {
                UserService.user?.let {
                    val workForceCapability = it.currentWorkForceCapability
                    if (workForceCapability != null) {
                        workForceCapability.cleanUp()
                    }
                }
            }
        }
    }

    /**
     * Called when a new intent is delivered to this activity.
     *
     * @param intent the intent being used to resume this activity
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // set the data intent
        intent?.let {
            // the query may carry an authorization code, so it is left out of the log
            Logger.log(
                "parseIntent Intent: " + intent.data?.buildUpon()?.clearQuery()?.fragment(null)?.build(),
                Logger.LogCategory.Authentication
            )

            // if the incoming intent is an auth response from the share auth code flow
            // don't process it as a standard intent, as it's not intended to be handled by this app
            if (!handleIntentForAuthCode(it)) {
                // check the Intent to see if we need to do special processing based on a deep link
                handleIntent(it)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default up handling when the nav graph has nothing to go up to.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Privacy receives the results after the framework has processed them.
        Privacy.broadcastOnRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // handle the case for process death
        activityState.retainSavedInstanceState = isChangingConfigurations
    }

    private fun handleIntent(intent: Intent) {
        intent.dataString?.let {
            Logger.log("Parse intent $it", Logger.LogCategory.Authentication)
        }

        // Only VIEW and MAIN intents are checked for an app link; other actions are ignored.
        when (intent.action) {
            Intent.ACTION_VIEW,
            Intent.ACTION_MAIN -> {
                openAppLink(intent)
            }
        }
    }

    private fun openAppLink(appLinkIntent: Intent) {
        // An intent without data carries no app URL.
        val intentUri = appLinkIntent.data ?: return

        // parse the app URL from the intent
        AppUrlScheme.parse(intentUri)

        // ignore the intent unless it carries a valid app URL
        if (!AppUrlScheme.isPresentAndValid) {
            return
        }

        UserService.run {
            // obtain the optional Portal URL parameter from the app URL (the URL can only be https)
            val appURLPortalURL = AppUrlScheme.portalUrl?.let { it.secureURLString }

            // Branch 1: Check that we're able to try loading a portal if a url was provided
            if (appURLPortalURL == null) {
                // if there's no portal url and we're signed in, then try presenting the Map Browse
                if (user != null) {
                    handleAppURLMapRequest()
                }
                // if there's no portal url and we're not signed in, do nothing
                AppUrlScheme.portalUrl = null
                return
            }
            // defensively cast the desired portal URL as a URI
            val appURLPortalURI = try {
                Uri.parse(appURLPortalURL)
            } catch (e: Exception) {
                // An unparsable portal URL alerts the user and clears the whole app URL, including
                // any map id.
                alertInvalidPortalUrl()
                AppUrlScheme.clear()
                return
            }
            // Branch 2: Check if we're signed in already
            when (val currentPortalURL = user?.portalURL) {
                // When nobody is signed in, the portal is only loaded if the first child fragment
                // is a StartFragment; otherwise this returns early and portalUrl stays set.
                null -> {
                    // Case A: check if there's a current fragment from which to load the Portal URL
                    val startFragment = navHostFragment.childFragmentManager.fragments.firstOrNull() as? StartFragment
                            ?: return
                    (startFragment.viewModel as SignInViewModel).loadPortal(appURLPortalURL)
                }
                // Case B: defensively cast the current Portal URL as a URI
                else -> {
                    val currentPortalURI = try {
                        Uri.parse(currentPortalURL)
                    } catch (e: Exception) {
                        return
                    }
                    // Case B.Sub1: We're signed in against the same host in the app URL
                    if (currentPortalURI.isSameHostAndPortAsUri(appURLPortalURI) || hostsAreAGOL(
                            currentPortalURI,
                            appURLPortalURI
                        )
                    ) {
                        handleAppURLMapRequest()
                    } else {
                        // Case B.Sub2: Signed in against a different host; prompt to sign out
                        promptToSignOut(appLinkIntent)
                    }
                }
            }
        }
        // Clearing the portal URL after handling keeps a later intent from reusing it; mapId is
        // left alone.
        AppUrlScheme.portalUrl = null
    }

    /**
     * Processes the request to display a map from an app URL. This method expects the session
     * already be authenticated against the appropriate host.
     */
    private fun handleAppURLMapRequest() {
        // Without a map id there is nothing to open, so the whole app URL is cleared.
        if (AppUrlScheme.mapId == null) {
            AppUrlScheme.clear()
            return
        }

        when (navController.currentDestination?.id) {
            R.id.mainFragment -> {
                // The requested map is already open, so mapId is consumed here and MainFragment
                // handles the rest.
                if (Settings.currentMap == AppUrlScheme.mapId) {
                    AppUrlScheme.mapId = null
                    val fragment = navHostFragment.childFragmentManager.fragments.find { it is MainFragment } as? MainFragment
                    fragment?.handleAppUrlRequest()
                }
                else {
                    // A different map is open; going up returns to browsing with mapId still set.
                    navController.navigateUp()
                }
            }
            else -> {
                // Pops back to the browse fragment, keeping it on the stack (inclusive is false).
                navController.popBackStack(R.id.browse_nav_fragment, false)
                // get a handle on the Map Browse fragment from the hosts children,
                // otherwise make no attempt to load a map from app URL
                val fragment = navHostFragment.childFragmentManager
                        .fragments
                        .firstOrNull { it is MapBrowseFragment } as? MapBrowseFragment
                // If the browse fragment has no view yet, the request stays in AppUrlScheme
                // untouched.
                if (fragment?.view == null) {
                    return
                }
                fragment.handleAppUrlRequest()
            }
        }
    }

    private fun hostsAreAGOL(uri1: Uri, uri2: Uri): Boolean {
        val host1 = uri1.host ?: return false
        val host2 = uri2.host ?: return false
        if (host1.equals("www.arcgis.com", ignoreCase = true) && host2.endsWith("arcgis.com", ignoreCase = true)) {
            return true
        }
        return host2.equals("www.arcgis.com", ignoreCase = true) && host1.endsWith("arcgis.com", ignoreCase = true)
    }

    /**
     * Helper method used when the Portal URL received from an App URL cannot be parsed.
     */
    private fun alertInvalidPortalUrl() =
            supportFragmentManager.getCurrentNavigationFragment()?.run {
                alert(
                        getString(R.string.sign_in_error_invalid_url_title),
                        getString(R.string.sign_in_error_invalid_url),
                        { },
                        { }
                )
            }

    private fun getCleanHost(uri: Uri): String? {
        var host = uri.host
        if (host != null && host.startsWith("www.")) {
            host = host.substring(4)
        }
        return host
    }

    /**
     * Handles any authorization result returned from the system browser as part of the share auth
     * code flow, and returns true if the incoming intent was handled.
     *
     * @param intent an intent from share authorization code flow
     *
     * @return true if the intent was handled
     */
    private fun handleIntentForAuthCode(intent: Intent?): Boolean {
        // An intent without data is never treated as an auth response.
        intent?.dataString?.let {
            // the query may carry an authorization code, so it is left out of the log
            Logger.log(
                "Handling OAuth Intent: ${intent.data?.buildUpon()?.clearQuery()?.fragment(null)?.build()}",
                Logger.LogCategory.Authentication
            )

            val redirectUri = getString(R.string.oauth_redirect_uri)
            val redirectUriHost = getString(R.string.oauth_redirect_host)

            // Both the redirect host and the full redirect URI must appear in the data string; any
            // other URI returns false and falls through to normal handling.
            if (it.contains(redirectUriHost) && it.contains(redirectUri)) {
                tryStartActivity(
                        Intent(Intent.ACTION_VIEW, intent.data, this, DefaultOAuthIntentReceiver::class.java).apply {
                            // The receiver gets the same redirect URI the check above matched
                            // against.
                            putExtra("redirectUri", redirectUri)
                        }
                )
                return true
            }
        }
        return false
    }

    fun promptToSignOut(appLinkIntent: Intent) =
            yesNoPrompt(
                    resources.getString(R.string.signout_title),
                    resources.getString(R.string.signout_message),
                    resources.getString(R.string.sign_out),
                    resources.getString(R.string.cancel),
                    {
                        // Sign out, close this activity, then relaunch with the same app link so
                        // it is processed again with no user signed in.
                        UserService.signOut()
                        finish()
                        tryStartActivity(appLinkIntent)
                    },
                    { },
                    { }
            )
}
