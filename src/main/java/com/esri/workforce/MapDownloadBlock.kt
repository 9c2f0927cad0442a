/*
 * Runs the non-UI stages of downloading a Workforce map: a licence check, then a check that the
 * item exists, a configuration read from the item, a worker lookup, loading of layers, projection
 * of a world extent and layer filtering. The shared WorkforceConfiguration is changed step by step
 * (worker id, workers filter, preplanned flag) and must be complete before it is saved to disk.
 * After saving, the code takes one of two paths. With no preplanned areas, it saves the basemap
 * and takes the whole map offline. Otherwise it downloads the first map area and a workers
 * geodatabase concurrently. Every failure is returned as a ResultOf.Failure carrying a
 * MapDownloadException instead of being thrown.
 */
package com.esri.workforce

import com.esri.agsextensions.LicenseValidationError
import com.esri.agsextensions.findItems
import com.esri.agsextensions.preplannedMapAreas
import com.esri.agsextensions.validateLicense
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.dropLastUriComponent
import com.esri.workforce.models.WorkforceConfiguration
import java.io.File
import java.net.UnknownHostException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Performs all the stages of a map download that don't need to be performed on the UI
 * thread.
 */
internal class MapDownloadBlock(
  private val portalItem: PortalItem,
  private val appId: String,
  private val directory: File,
  private val progressTracker: ProgressTracker
) {

  /**
   * Completes the download process for the map specified by [portalItem].
   */
  suspend fun CoroutineScope.download():
    ResultOf<WorkforceConfiguration, MapDownloadException> {
    // The licence is validated against the portal that owns the item, using this app's id.
    val portal = portalItem.portal

    // Ensure the user is licensed to use this app
    val userLicenseResultOf = portal.validateLicense(appId)
    if (userLicenseResultOf is ResultOf.Failure) {
      val exception = userLicenseResultOf.exception

      val usercode = MapDownloadException.InvalidUserLicense()

      // Only a RuntimeError wrapping UnknownHostException becomes HostUnreachable. Every other
      // failure, including other LicenseValidationError kinds, maps to the same InvalidUserLicense
      // instance held in usercode.
      val mapDownloadException = if (exception is LicenseValidationError.RuntimeError) {
        if (exception.error is UnknownHostException) {
          MapDownloadException.HostUnreachable()
        } else {
          usercode
        }
      } else {
        usercode
      }

      return ResultOf.Failure(mapDownloadException)
    }

    // A Success carries a Boolean, so the check can succeed and still report that the user is not
    // licensed.
    val userLicense = (userLicenseResultOf as ResultOf.Success).value
    if (!userLicense) return ResultOf.Failure(MapDownloadException.InvalidUserLicense())

    // Called with this CoroutineScope as receiver, so the jobs launched there are children of the
    // caller's scope.
    return downloadLicensed()
  }

  /** The steps of [download] that follow the licence check. */
  internal suspend fun CoroutineScope.downloadLicensed():
    ResultOf<WorkforceConfiguration, MapDownloadException> {
    val portal = portalItem.portal

    // Ensure the map is available
    val queryParams = PortalQueryParameters()
    queryParams.queryForItemWithId = portalItem.itemId
    val findItemsResultOf = portal.findItems(queryParams)

    if (findItemsResultOf is ResultOf.Failure) {
      return ResultOf.Failure(MapDownloadException.MapNotFound())
    } else {
      val queryResultSet = (findItemsResultOf as ResultOf.Success).value
      val resultSize = queryResultSet.results.size
      // Exactly one match is required; zero results and duplicate results are both reported as
      // MapNotFound.
      if (resultSize != 1) return ResultOf.Failure(MapDownloadException.MapNotFound())
    }

    // Ensure the web map has the configuration we expect
    val workforceConfigurationResultOf = WorkforceConfiguration.from(portalItem)
    if (workforceConfigurationResultOf is ResultOf.Failure) {
      // A MapDownloadException from the configuration parser is kept as is; any other error type
      // collapses to FeatureServiceIdMissing.
      val mapDownloadException = workforceConfigurationResultOf.exception
      return ResultOf.Failure(
        if (mapDownloadException is MapDownloadException) mapDownloadException
        else MapDownloadException.FeatureServiceIdMissing()
      )
    }

    val workforceConfiguration = (workforceConfigurationResultOf as ResultOf.Success).value

    // Ensure the current user is a worker in the group
    val getMapWorkerIdResultOf = MapDownloader.findWorkerId(workforceConfiguration)

    // The lookup already yields a MapDownloadException, so it is passed through unchanged.
    if (getMapWorkerIdResultOf is ResultOf.Failure) {
      return ResultOf.Failure(getMapWorkerIdResultOf.exception)
    }

    val mapWorkerId = (getMapWorkerIdResultOf as ResultOf.Success).value

    // This is set before the configuration is saved below, so workforce.json contains the worker
    // id.
    workforceConfiguration.workerId = mapWorkerId

    // Ensure this is a valid worker webmap
    val arcGISMap = ArcGISMap(portalItem)
    val loadLayersException = MapDownloader.loadLayersSequential(arcGISMap)
    // A non-null result means a layer failed to load. The name is filled in only when the returned
    // value is a Layer; otherwise InvalidWorkerWebmap gets null.
    if (loadLayersException != null) {
      val layerName = (loadLayersException as? Layer)?.name
      return ResultOf.Failure(MapDownloadException.InvalidWorkerWebmap(layerName))
    }

    // Ensure we can get the world extent in the map's spatial reference
    val mapSpatialReference = arcGISMap.spatialReference
      ?: return ResultOf.Failure(MapDownloadException.FailedToProjectWorldExtentToMapsSR())
    // A map without a spatial reference, or a projection that does not produce an Envelope, both
    // end in FailedToProjectWorldExtentToMapsSR.
    val worldExtentGeometry =
      GeometryEngine.project(MapDownloader.worldExtent, mapSpatialReference)
    val worldExtentProjected = (worldExtentGeometry as? Envelope)
      ?: return ResultOf.Failure(MapDownloadException.FailedToProjectWorldExtentToMapsSR())

    // Filter the assignments in the assignments layer
    val assignmentsLayer = MapDownloader.run { arcGISMap.featureLayer(workforceConfiguration.assignmentsUrl) }
      ?: return ResultOf.Failure(MapDownloadException.AssignmentsLayerMissing())
    // With a worker id of ab12…, the expression reads "workerid = '{AB12…}'  AND status IN
    // (1,2,5)". The id is upper-cased with the default locale and wrapped in braces.
    assignmentsLayer.definitionExpression =
      "workerid = '{${mapWorkerId.toString().toUpperCase(Locale.getDefault())}}' " +
        " AND status IN " +
        "(1,2,5)"

    // Remove the filter on the workers layer; its original definition expression is kept
    // in the configuration.
    val workersLayer = MapDownloader.run { arcGISMap.featureLayer(workforceConfiguration.workersUrl) }
      ?: return ResultOf.Failure(MapDownloadException.WorkersLayerMissing())
    // The original filter is copied first so the saved configuration keeps it; "1=1" then lets the
    // layer show every worker row.
    workforceConfiguration.workersLayerDefinitionExpression = workersLayer.definitionExpression
    workersLayer.definitionExpression = "1=1"

    // Get the map areas to take offline
    val offlineMapTask = OfflineMapTask(arcGISMap)
    // A failure here wraps the task's own exception inside ErrorGettingMapAreas.
    val preplannedMapAreasResult = offlineMapTask.preplannedMapAreas()
    if (preplannedMapAreasResult is ResultOf.Failure) {
      return ResultOf.Failure(MapDownloadException.ErrorGettingMapAreas(preplannedMapAreasResult.exception))
    }
    // An empty list is valid and selects the whole-map path below. When the list is not empty, the
    // first area's item id names the download folder; when it is empty, a random UUID does.
    val preplannedMapAreas =
      (preplannedMapAreasResult as ResultOf.Success).value

    // A download directory for the map
    val mapDownloadDirectory =
      directory.resolve(preplannedMapAreas.firstOrNull()?.portalItem?.itemId
        ?: UUID.randomUUID().toString())

    // Prepare geodatabase replicas
    val geodatabaseSyncTaskDirectory =
      directory.resolve("workers.geodatabase")
    // The workers layer URL with its last path component removed, used as the service URL for
    // generating the geodatabase.
    val workersFeatureServiceUrl =
      workforceConfiguration.workersUrl.dropLastUriComponent()

    // Configure and save metadata
    workforceConfiguration.isPreplanned = preplannedMapAreas.isNotEmpty()

    // Metadata and workforce.json go into the parent directory, not the map's own download folder.
    val saveMetadataResult = MapDownloader.saveMetadata(portalItem, directory)
    if (saveMetadataResult is ResultOf.Failure)
      return ResultOf.Failure(MapDownloadException.FailedToSaveMapMetadata())

    // Serialize configuration model to disk
    val saveConfigResult = workforceConfiguration.save(directory, "workforce.json")
    if (saveConfigResult is ResultOf.Failure)
      return ResultOf.Failure(MapDownloadException.FailedToSaveWorkforceConfiguration())

    // Prepare to download the map
    if (preplannedMapAreas.isEmpty()) {
      // The basemap is saved separately only on the path without preplanned areas.
      val baseMap = arcGISMap.basemap

      val saveBasemapResult = MapDownloader.save(baseMap, directory)
      if (saveBasemapResult is ResultOf.Failure) {
        return ResultOf.Failure(saveBasemapResult.exception)
      }

      // The whole map is taken offline over the projected world extent, with the workers layer
      // passed along.
      val takeMapOfflineResultOf = MapDownloader.takeMapOffline(
        offlineMapTask,
        mapDownloadDirectory,
        workersLayer,
        worldExtentProjected,
        progressTracker
      )
      if (takeMapOfflineResultOf is ResultOf.Failure) {
        return ResultOf.Failure(takeMapOfflineResultOf.exception)
      }
      return ResultOf.Success(workforceConfiguration)
    } else {
      // Download the map area and the workers geodatabase concurrently.
      val mapAreaProgressTracker = progressTracker.addChild()
      // Each concurrent job reports into its own child of the shared progress tracker.
      val generateGeodatabaseProgressTracker = progressTracker.addChild()

      // Both result variables are written inside the launched coroutines and read only after
      // joinAll has returned.
      var downloadPreplannedMapAreaJobResult:
        ResultOf<DownloadPreplannedOfflineMapResult, MapDownloadException>? = null

      var generateGeodatabaseResult: ResultOf<Geodatabase, MapDownloadException>? = null

      // Start Jobs
      listOf(
        launch {
          downloadPreplannedMapAreaJobResult = mapAreaJob(
            preplannedMapAreas,
            offlineMapTask,
            mapDownloadDirectory,
            mapAreaProgressTracker
          );
        },
        launch {
          // The geodatabase job receives the worker id and the world extent for its replica.
          generateGeodatabaseResult = generateGeodatabaseJob(
            workersFeatureServiceUrl,
            geodatabaseSyncTaskDirectory,
            mapWorkerId,
            worldExtentProjected,
            generateGeodatabaseProgressTracker,
            portalItem
          );
        }
      ).joinAll()

      // The map-area result is checked first, so if both jobs fail, its exception is the one
      // returned.
      downloadPreplannedMapAreaJobResult?.let {
        if (it is ResultOf.Failure)
          return ResultOf.Failure(it.exception)
      }

      generateGeodatabaseResult?.let {
        if (it is ResultOf.Failure)
          return ResultOf.Failure(it.exception)
      }

      // The configuration returned here is the one already saved, with the worker id, workers
      // filter and isPreplanned set.
      return ResultOf.Success(workforceConfiguration)
    }
  }
}
