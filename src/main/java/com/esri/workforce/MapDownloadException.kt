/*
 * Models each way a map download can fail as its own nested subclass of one sealed exception, and
 * turns any of them into a message looked up from Android string resources. Callers throw or pass
 * one of the nested cases, then call errorDescription with a Resources instance to get the text.
 * Most cases carry no data. Several keep the lower-level exception that triggered them, and
 * InvalidWorkerWebmap carries an optional layer name that decides which message is chosen.
 */
package com.esri.workforce

import android.content.res.Resources

/**
 * Sealed, so the nested classes below are the whole set of subclasses; that closed set lets the
 * when in errorDescription cover every case without an else branch.
 */
sealed class MapDownloadException : Exception() {
    /**
     * Looks up the text from the given Resources each time it is called, so the message follows
     * whatever configuration those Resources carry at call time, not at the time the exception was
     * created.
     */
    fun errorDescription(resources: Resources): String {
        // This when is used as an expression, so it must be exhaustive: adding a subclass without
        // a matching branch here fails to compile. For example, InvalidWorkerWebmap(null) gets the
        // generic invalid-webmap string, while InvalidWorkerWebmap("Assignments") gets the layer
        // format string with "Assignments" passed as its format argument.
        return when (this) {
            is MapNotFound ->
                resources.getString(R.string.download_error_map_not_found)
            is InvalidUserLicense ->
                resources.getString(R.string.download_error_invalid_user_license)
            is FeatureServiceIdMissing ->
                resources.getString(R.string.download_error_missing_feature_service_id)
            is InvalidWorkforceFeatureService ->
                resources.getString(R.string.download_error_invalid_workforce_feature_service)
            is FailedToSaveWorkforceConfiguration ->
                resources.getString(R.string.download_error_failed_create_map)
            is FailedToSaveMapMetadata ->
                resources.getString(R.string.download_error_failed_save_metadata)
            is InvalidWorkerWebmap ->
                if (layerName == null) resources.getString(R.string.download_error_invalid_worker_webmap)
                else resources.getString(R.string.download_error_worker_webmap_layer_format, layerName)
            is InvalidWorkersService ->
                resources.getString(R.string.download_error_invalid_workers_service)
            is WorkerNotFound ->
                resources.getString(R.string.download_error_worker_not_found)
            is InvalidAssignmentsService ->
                resources.getString(R.string.download_error_invalid_assignments_service)
            is InvalidAssignmentTypesService ->
                resources.getString(R.string.download_error_invalid_assignment_types_service)
            is WorkersLayerMissing ->
                resources.getString(R.string.download_error_workers_layer_missing)
            is AssignmentsLayerMissing ->
                resources.getString(R.string.download_error_assignments_layer_missing)
            is ErrorGettingMapAreas ->
                resources.getString(R.string.download_error_retrieving_map_areas)
            is ErrorDownloadingPreplannedMapArea ->
                resources.getString(R.string.download_error_downloading_map_area)
            is DownloadedMapAreaContainsLayerErrors ->
                resources.getString(R.string.download_error_map_area_contains_layer_errors)
            is ErrorGeneratingGeodatabase ->
                resources.getString(R.string.download_error_generating_geodatabase)
            is FailedToWriteBasemapJson ->
                resources.getString(R.string.download_error_failed_write_basemap)
            is ErrorCreatingDefaultParameters ->
                resources.getString(R.string.download_error_default_offline_parameters)
            is ErrorCreatingDefaultParameterOverrides ->
                resources.getString(R.string.download_error_default_offline_parameter_overrides)
            is ErrorGeneratingOfflineMap ->
                resources.getString(R.string.download_error_generating_offline_map)
            is FailedToCreateOfflineMap ->
                resources.getString(R.string.download_error_failed_to_create_offline_map)
            is HostUnreachable ->
                resources.getString(R.string.download_error_host_unreachable)
            is FailedToProjectWorldExtentToMapsSR ->
                resources.getString(R.string.failed_project_spatial_reference)
        }
    }

    class MapNotFound : MapDownloadException()
    class InvalidUserLicense : MapDownloadException()
    class FeatureServiceIdMissing : MapDownloadException()
    class InvalidWorkforceFeatureService : MapDownloadException()
    class FailedToSaveWorkforceConfiguration : MapDownloadException()
    class FailedToSaveMapMetadata : MapDownloadException()
    /**
     * Null means no layer is named and selects the generic message; a non-null name is passed into
     * the formatted layer message.
     */
    class InvalidWorkerWebmap(val layerName: String?) : MapDownloadException()
    class InvalidWorkersService : MapDownloadException()
    class WorkerNotFound : MapDownloadException()
    class InvalidAssignmentsService : MapDownloadException()
    class InvalidAssignmentTypesService : MapDownloadException()
    class WorkersLayerMissing : MapDownloadException()
    class AssignmentsLayerMissing : MapDownloadException()
    /**
     * The wrapped exception is kept only as a property. It is not passed to the Exception
     * constructor as the cause, and errorDescription never reads it, so its details reach neither
     * the message nor the cause chain unless a caller reads this field. The same holds for every
     * subclass that takes an exception.
     */
    class ErrorGettingMapAreas(val exception: Exception) : MapDownloadException()
    class ErrorDownloadingPreplannedMapArea(val exception: Exception) : MapDownloadException()
    class DownloadedMapAreaContainsLayerErrors : MapDownloadException()
    class ErrorGeneratingGeodatabase(val exception: Exception) : MapDownloadException()
    class FailedToWriteBasemapJson(val exception: Exception) : MapDownloadException()
    class ErrorCreatingDefaultParameters(val exception: Exception) : MapDownloadException()
    class ErrorCreatingDefaultParameterOverrides(val exception: Exception) : MapDownloadException()
    class ErrorGeneratingOfflineMap(val exception: Exception) : MapDownloadException()
    /**
     * Unlike ErrorGeneratingOfflineMap, this case holds no underlying exception, so the fixed
     * resource string is all it can report.
     */
    class FailedToCreateOfflineMap : MapDownloadException()
    class HostUnreachable : MapDownloadException()
    class FailedToProjectWorldExtentToMapsSR : MapDownloadException()
}
