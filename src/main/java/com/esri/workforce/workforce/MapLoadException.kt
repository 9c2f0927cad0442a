/*
 * Lists the reasons loading the map can fail and turns each into a localized message. Every case
 * is a stateless subclass of a sealed class, so the when in errorDescription must be exhaustive.
 * Adding a case without a message mapping stops the build. Callers pass Android Resources so the
 * text comes from string resources in the current locale.
 */
package com.esri.workforce.workforce

import android.content.res.Resources
import com.esri.workforce.R

/**
 * Extends Exception with no message or cause, so the readable text comes only from
 * errorDescription.
 */
sealed class MapLoadException : Exception() {
    class InvalidMapStatus : MapLoadException()
    class FailedToLoadMapPackage : MapLoadException()
    class InvalidAssignmentsService : MapLoadException()
    class InvalidAssignmentTypesService : MapLoadException()
    class InvalidWorkersService : MapLoadException()
    class InvalidDispatchersService : MapLoadException()
    class AssignmentsLayerMissing : MapLoadException()
    class AssignmentTypesTableMissing : MapLoadException()
    class AppIntegrationsTableMissing : MapLoadException()
    class WorkersLayerMissing : MapLoadException()
    class DispatchersTableMissing : MapLoadException()
    class FailedToLoadBasemap : MapLoadException()
    class InvalidWorkerId : MapLoadException()

    /**
     * Picks a string resource by the runtime subclass. For example, InvalidWorkerId() yields
     * resources.getString(R.string.load_error_invalid_worker_id). The result depends on the
     * configuration of the Resources passed in.
     */
    fun errorDescription(resources: Resources): String = when (this) {
        is InvalidMapStatus -> resources.getString(R.string.load_error_invalid_map)
        is FailedToLoadMapPackage -> resources.getString(R.string.load_error_map_package_failure)
        is InvalidAssignmentsService -> resources.getString(R.string.load_error_invalid_assignments_service)
        is InvalidAssignmentTypesService -> resources.getString(R.string.load_error_invalid_assignment_types_service)
        is InvalidWorkersService -> resources.getString(R.string.load_error_invalid_workers_service)
        is InvalidDispatchersService -> resources.getString(R.string.load_error_invalid_dispatchers_service)
        is AssignmentsLayerMissing -> resources.getString(R.string.load_error_assignments_layer_missing)
        is AssignmentTypesTableMissing -> resources.getString(R.string.load_error_assignment_types_table_missing)
        is AppIntegrationsTableMissing -> resources.getString(R.string.load_error_app_integrations_table_missing)
        is WorkersLayerMissing -> resources.getString(R.string.load_error_workers_layer_missing)
        is DispatchersTableMissing -> resources.getString(R.string.load_error_dispatchers_layer_missing)
        is FailedToLoadBasemap -> resources.getString(R.string.load_error_basemap_failure)
        is InvalidWorkerId -> resources.getString(R.string.load_error_invalid_worker_id)
    }
}
