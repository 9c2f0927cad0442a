package com.esri.workforce

import android.content.Context
import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.authentication.UserService
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.workforce.AppIntegrationStore
import com.esri.workforce.workforce.AssignmentStore
import com.esri.workforce.workforce.AssignmentTypeStore
import com.esri.workforce.workforce.DispatcherStore
import com.esri.workforce.workforce.WorkerStore
import java.io.File
import java.util.UUID

/**
 * Test set-up: the sample worker signed in (behind the licence check) on a copy of the sample server in [folder],
 * the sample project map taken offline there, and the project's capability over it (stores as the map loader makes them).
 */
suspend fun openOfflineProject(context: Context, folder: File): WorkforceCapability {
    File("../stubs/sample-server").copyRecursively(folder)
    System.setProperty("stubs.server", folder.path)
    AuthenticationManager.setAuthenticationChallengeHandler {
        AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", "portal-worker-pw"))
    }
    val portal = Portal("https://portal.example.com/portal", true).apply { load() }
    UserService.generateUserFromPortal(portal)
    val item = PortalItem(portal, "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01")
    val online = ArcGISMap(item).apply { load() }
    val wc = (WorkforceConfiguration.from(item) as ResultOf.Success).value
    val workersOnline = online.operationalLayers.map { it as FeatureLayer }.single { (it.featureTable as ServiceFeatureTable).uri == wc.workersUrl }
    val area = Envelope(-13044800.0, 4032000.0, -13042000.0, 4034400.0, SpatialReferences.getWebMercator())
    val directory = folder.resolve("device/map")
    check(takeMapOffline(OfflineMapTask(online), area, workersOnline, directory, ProgressTracker()) is ResultOf.Success)

    val map = MobileMapPackage(directory.path).apply { load() }.maps[0].apply { load() }
    val layers = map.operationalLayers.map { it as FeatureLayer }.associateBy { it.name }
    val tables = map.tables.map { it as GeodatabaseFeatureTable }.associateBy { it.serviceLayerId }
    val worker = UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1")
    val assignments = layers.getValue("Assignments")
    val workers = layers.getValue("Workers")
    val types = AssignmentTypeStore(tables.getValue(3), ServiceFeatureTable(wc.assignmentTypesUrl)).apply { fetchTypes() }
    val assignmentStore = AssignmentStore(assignments.featureTable as GeodatabaseFeatureTable, ServiceFeatureTable(wc.assignmentsUrl), worker)
    assignmentStore.fetchAssignments(types.assignmentTypes, Settings.assignmentFilter, Settings.sortType)
    return WorkforceCapability(context, wc, map,
        assignmentStore, assignments,
        WorkerStore(workers.featureTable as GeodatabaseFeatureTable, ServiceFeatureTable(wc.workersUrl), worker).apply { fetchWorkers() }, workers,
        types,
        DispatcherStore(tables.getValue(2), ServiceFeatureTable(wc.dispatchersUrl)),
        AppIntegrationStore(tables.getValue(4), ServiceFeatureTable(wc.appIntegrationsUrl)))
}
