package com.esri.workforce

import android.app.Application
import androidx.work.Configuration
import com.esri.analytics.AnalyticsManager
import com.esri.analytics.PinpointAnalyticsService
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.authentication.SharedPreferencesUserServiceStore
import com.esri.authentication.UserService
import com.esri.utilities.logs.Logger
import com.esri.workforce.location.LastKnownLocationProvider
import com.esri.workforce.location.LocationService

/**
 * Installs the app-wide services and context providers once per process, before any component
 * runs.
 */
class WorkforceApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()

        UserService.setupService(
            clientId = getString(R.string.oauth_client_id),
            redirectUri = getString(R.string.oauth_redirect_uri) + "://" + getString(R.string.oauth_redirect_host),
            userServiceStore = SharedPreferencesUserServiceStore(applicationContext)
        ) {
            Settings.reset()
            Notifications.clear(this)
        }

        // Providers are lambdas over applicationContext, so they hold no Activity. They are set
        // before Settings is read below.
        ThumbnailCache.requireContext = { applicationContext }
        Settings.requireContext = { applicationContext }
        Settings.siloIdentifierProvider = {
            checkNotNull(UserService.user).siloIdentifier
        }

        Logger.isLoggingEnabled = Settings.isLoggingEnabled
        Logger.requireActivity = { applicationContext }

        val licenseKey = "YOUR_ARCGIS_RUNTIME_LICENSE_KEY"
        val licenseResult = ArcGISRuntimeEnvironment.setLicense(licenseKey)
        val licenseStatus = licenseResult.licenseStatus

        LocationService.setProvider(LastKnownLocationProvider())

        Notifications.setNotificationCategories(this)
        AnalyticsManager.service = PinpointAnalyticsService(this)
    }

    // WorkManager is set up on first use from here (its start-up provider does not run under every host).
    // The default process is named: WorkManager runs work only there, and not every host fills in the
    // application's process name (without it all work stays enqueued).
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

}
