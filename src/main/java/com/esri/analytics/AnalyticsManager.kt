package com.esri.analytics

/**
 * The entity responsible for tracking any and all analytics.
 */
object AnalyticsManager {

    /**
     * The user analytics information that is relevant for reporting.
     */
    var userAnalyticsInfo: UserAnalyticInfo? = null

    /**
     * The underlying [AnalyticsService] that tracks and uploads the analytics. Typically, you will use the
     * `PinpointAnalyticsService` to report your analytics.
     */
    var service: AnalyticsService? = null

    /**
     * Flag indicating whether or not the analytics information should be tracked/uploaded.
     * Mote: Set this flag to false if the user has not opted to share analytics such
     * that no tracking or uploading will happen.
     */
    var shouldAllowAnalytics: Boolean = false

    /**
     * Track a new action on a given category. If provided, the name and value are included in the
     * analytics tracking.
     *
     * @param category The category that the action relates to.
     * @param action The action taken/event taking place.
     * @param name An optional short description of what took place.
     * @param value An optional number that relates to the action.
     */
    fun track(
        category: String,
        action: String,
        name: String? = null,
        value: Float? = null
    ) {
        // Without a service nothing is tracked, whatever the opt-in flag says.
        val analyticsService = service ?: return

        // An empty action drops the event, so an event type returning a blank action is never
        // recorded.
        if (!shouldAllowAnalytics || action.isEmpty()) {
            return
        }

        analyticsService.track(category, action, name, value, userAnalyticsInfo)
    }

    /**
     * Upload all queued up analytics.
     */
    fun upload() {
        val analyticsService = service ?: return

        // While opt-in is false, queued events stay on the device instead of being submitted.
        if (!shouldAllowAnalytics) {
            return
        }

        analyticsService.upload()
    }

    /**
     * The unique `user id` of the current user reported in the analytics service.
     */
    var userId: String
        get() = service?.let { it.userId } ?: ""
        set(value) { service?.let { it.userId = value } }
}
