package com.esri.analytics

/**
 * The service that reports analytics information.
 *
 * Note: Use the [PinpointAnalyticsService] for reporting aggregated analytics on the AWS
 * PinPoint service.
 */
interface AnalyticsService {

    /**
     * The unique `user id` of the current user reported in the analytics service.
     */
    var userId: String

    /**
     * Track a new action on a given category. If provided, the name and value are included in the
     * analytics tracking.
     *
     * @param category The category that the action relates to.
     * @param action The action taken/event taking place.
     * @param name An optional short description of what took place.
     * @param value An optional number that relates to the action.
     * @param userAnalyticInfo Optional information about the user that should be tracked.
     */
    fun track(
        category: String,
        action: String,
        name: String?,
        value: Float?,
        userAnalyticInfo: UserAnalyticInfo?
    )

    /**
     * Upload all queued up analytics.
     */
    fun upload()
}
