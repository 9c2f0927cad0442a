package com.esri.workforce.sync

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.authentication.UserService
import com.esri.workforce.MainFragment
import com.esri.workforce.R
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.workforce.currentWorkForceCapability
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Steps of the sync tests on the launched app with the project map open. */
object SyncSteps {
    const val SERVICE = "https://portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer"
    val WORKER: UUID = UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1")
    private val app get() = RuntimeEnvironment.getApplication()

    val capability: WorkforceCapability get() = checkNotNull(UserService.user?.currentWorkForceCapability)

    /** Runs [block] off the main thread while the main looper keeps going (the app posts back to it). */
    fun <T> ProjectOnDevice.Launched.offMain(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.Default) { block() }
        await { job.isCompleted.takeIf { it } }
        return job.getCompleted()
    }

    /** Opens the sync panel from the map screen's menu; returns the panel and its view model. */
    fun ProjectOnDevice.Launched.openSyncPanel(): Pair<SyncFragment, SyncViewModel> {
        (fragment as MainFragment).onOptionsItemSelected(RoboMenuItem(R.id.sync))
        val panel = await { sheetFragment as? SyncFragment }
        await { panel.view }
        return panel to ViewModelProvider(panel)[SyncViewModel::class.java]
    }

    /** Moves the app's process lifecycle (the startup provider does not run it on this host). */
    fun process(event: Lifecycle.Event) = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)

    /** The service's assignments layer. */
    fun serverAssignments() = ServiceFeatureTable("$SERVICE/0")

    fun ProjectOnDevice.Launched.serverRows(where: String): List<Feature> = offMain {
        serverAssignments().queryFeaturesAsync(QueryParameters().apply { whereClause = where }).get().toList()
    }

    /** Dispatches [count] new assignments of [priority] to the worker on the server; returns their ids. */
    fun ProjectOnDevice.Launched.dispatch(count: Int, priority: Int): List<UUID> = offMain {
        val table = serverAssignments()
        (1..count).map {
            val id = UUID.randomUUID()
            val attributes = mutableMapOf<String, Any?>("GlobalID" to id, "description" to "New $it", "status" to 1, "priority" to priority,
                "assignmenttype" to UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000B1"), "workerid" to WORKER,
                "location" to "$it Bay Road", "workorderid" to "WO-2$it", "assigneddate" to java.util.Date())
            table.addFeatureAsync(table.createFeature(attributes, Point(-13045000.0, 4035000.0, SpatialReferences.getWebMercator()))).get()
            id
        }
    }

    fun workOrders() = capability.assignmentStore.assignments.map { it.workOrderID }.sortedBy { it }

    fun Feature.status() = (attributes["status"] as Number).toInt()

    /** Deletes the assignments [where] selects on the server. */
    fun ProjectOnDevice.Launched.deleteOnServer(where: String) = offMain {
        val table = serverAssignments()
        table.queryFeaturesAsync(QueryParameters().apply { whereClause = where }).get().forEach { table.deleteFeatureAsync(it).get() }
    }
}
