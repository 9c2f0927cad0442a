package com.esri.analytics

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration

import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser
import com.esri.utilities.extensions.sha256

/**
 * The concrete implementation of the [AnalyticsService] using the AWS Pinpoint API.
 */
class PinpointAnalyticsService(context: Context) : AnalyticsService {

    private val pinpointManager: PinpointManager

    init {
        // Initialize the AWS Mobile Client
        val awsConfiguration = AWSConfiguration(context)

        AWSMobileClient.getInstance().initialize(
            context, awsConfiguration,
            object : Callback<UserStateDetails> {
                override fun onResult(userStateDetails: UserStateDetails) {
                }

                override fun onError(e: Exception) {
                }
            })

        // Set up Pinpoint
        val pinpointConfiguration = PinpointConfiguration(
            context,
            AWSMobileClient.getInstance(),
            awsConfiguration
        )
        pinpointManager = PinpointManager(pinpointConfiguration)

        // Register a hook for app backgrounding to handle the completion of analytics.
        context.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                // UI_HIDDEN arrives when the app's UI leaves the screen and COMPLETE when the
                // process is near termination; both flush queued events.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    upload()
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
            }

            override fun onLowMemory() {
            }
        })
    }

    override fun track(
        category: String,
        action: String,
        name: String?,
        value: Float?,
        userAnalyticInfo: UserAnalyticInfo?
    ) {

        // Checked here as well as in AnalyticsManager so callers using this service directly also
        // respect the opt-in.
        if (!AnalyticsManager.shouldAllowAnalytics) {
            return
        }

        // Create a new event to send.
        val event: com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent =
            this.pinpointManager.analyticsClient?.createEvent(category) ?: return

        // Add any necessary attributes to it.
        event.addAttribute("action", action)

        // Any non-null values are added to the event
        event.addAttribute("name", name ?: "log")

        // If we were given a real value for the event, include the number into the event.
        if (value != null) {
            // Sent as a Pinpoint metric rather than an attribute, so the value stays numeric.
            event.addMetric("number", value.toDouble())
        }

        // Include the user information in each event record.
        userAnalyticInfo?.let {
            // Only the user name is hashed; org name and org type are sent as given, org type
            // under the key "details".
            event.addAttribute("user", it.userName.sha256)
            event.addAttribute("org", it.orgName)
            event.addAttribute("details", it.orgType)
        }

        // Record the event.
        this.pinpointManager.analyticsClient?.recordEvent(event)
    }

    override fun upload() {

        if (!AnalyticsManager.shouldAllowAnalytics) {
            return
        }

        // Submits the events that recordEvent queued; events recorded later wait for the next
        // upload.
        this.pinpointManager.analyticsClient?.submitEvents()
    }

    override var userId: String
        get() {
            // Empty string when the targeting client, current endpoint or its user is unavailable.
            return this.pinpointManager.targetingClient?.currentEndpoint()?.user?.userId ?: ""
        }
        set(value) {
            // Set the user's ID.
            val user = EndpointProfileUser()

            // A fresh EndpointProfileUser replaces the endpoint's whole user, so only the ID is
            // kept and other user fields are dropped.
            user.userId = value

            // Apply the endpoint and user to the PinEndpoint.
            val customedEndpoint = this.pinpointManager.targetingClient?.currentEndpoint()

            customedEndpoint?.let {
                it.user = user
            }

            // Update the Pinpoint Endpoint.
            this.pinpointManager.targetingClient?.updateEndpointProfile(customedEndpoint)
        }
}
