package com.esri.workforce

import android.net.Uri

/**
 * Process-wide state: values persist across screens until the next parse or clear.
 */
internal object AppUrlScheme {
    /**
     * The query parameter from the app URL scheme request specifying the default portal URL.
     */
    var portalUrl: String? = null

    /**
     * The query parameter from the app URL scheme request specifying the map to open.
     */
    var mapId: String? = null

    /**
     * The query parameter from the app URL scheme request specifying the assignment to open.
     */
    var assignmentId: String? = null

    /**
     * The query parameter from the app URL scheme request specifying the initial status for the assignment.
     */
    var assignmentStatus: Int? = null

    /**
     * The query parameter from the app URI scheme request specifying if the assignment list should be shown.
     */
    var showAssignmentsList: Boolean = false

    /**
     * Returns whether or not valid portal URL or a map ID has been handled via an app URL scheme intent.
     */
    val isPresentAndValid: Boolean
        get() = portalUrl != null || mapId != null

    /**
     * Intermediate representation of the parameters from an app URL scheme request.
     */
    enum class AppUrlParameter {
        /**
         * Case names double as query parameter names, matched ignoring case, so renaming a case
         * changes which URLs are accepted.
         */
        PortalUrl,
        MapId,
        AssignmentId,
        AssignmentStatus,
        ShowAssignmentsList;

        companion object {
            /**
             * Returns the enum case for a given string by matching the enum case names.
             */
            fun parameterFor(string: String): AppUrlParameter? =
                values().firstOrNull { it.toString().equals(string, true) }
        }
    }

    /**
     * Extracts parameters and values from an app URL scheme request.
     */
    private fun parametersFrom(uri: Uri): Map<AppUrlParameter, String> {
        // Android throws UnsupportedOperationException here for an opaque, non-hierarchical URI.
        val queryParameterNames: Set<String> = uri.getQueryParameterNames()
        // Unrecognised names and names without a value are dropped; a repeated name keeps its
        // first value.
        return queryParameterNames.mapNotNull { jsonKey ->
            AppUrlParameter.parameterFor(jsonKey)?.let { key ->
                uri.getQueryParameter(jsonKey)?.let { parameterValue -> key to parameterValue }
            }
        }.toMap()
    }

    /**
     * Assigns values for an app URL scheme request by parsing a URL and assigning the various Strings
     *  to the static [AppUrlScheme] properties.
     */
    fun parse(uri: Uri) {
        val parameterMap = parametersFrom(uri)

        // Every field is overwritten, so parameters absent from this URI reset earlier values.
        this.portalUrl = parameterMap[AppUrlParameter.PortalUrl]
        this.mapId = parameterMap[AppUrlParameter.MapId]
        this.assignmentId = parameterMap[AppUrlParameter.AssignmentId]
        // A non-numeric status becomes null instead of failing.
        this.assignmentStatus = parameterMap[AppUrlParameter.AssignmentStatus]?.toIntOrNull()
        // Only "true" in any letter case gives true; a missing or other value gives false.
        this.showAssignmentsList = parameterMap[AppUrlParameter.ShowAssignmentsList]?.equals("true", true) ?: false
    }

    /**
     * Clears previously assigned portal URL, map ID, assignment ID and assignment status
     */
    fun clear() {
        // showAssignmentsList is left as it was.
        this.portalUrl = null
        this.mapId = null
        this.assignmentId = null
        this.assignmentStatus = null
    }
}
