package com.esri.workforce.legend

import android.app.Application
import android.content.res.Resources

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.esri.agsextensions.createSwatch
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.workforce.GraphicUtils
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val WORKER_SWATCH_SIZE_DP = 16f

class LegendViewModel(application: Application) : AndroidViewModel(application) {

    private val resources: Resources = application.resources

    private val _contentsTree = MutableLiveData<Collection<LegendSection>>()
    val contentsTree: LiveData<Collection<LegendSection>> = _contentsTree

    /**
     * Re-draws the legend graphics at the given [mapScale] for each layer found in the map document.
     */
    suspend fun updateLegend(mapScale: Double, workforceCapability: WorkforceCapability?) = withContext(Dispatchers.Default) {

        // Without a capability or map, nothing is built or posted.
        val map = workforceCapability?.map ?: return@withContext

        val workersLayer = workforceCapability.workersLayer
        val assignmentsLayer = workforceCapability.assignmentsLayer

        // Sections are built once and cached in the LiveData. Later calls only reload rows for the
        // new scale.
        val contentsTree = contentsTree.value ?: run {
            val operationalLayers = map.operationalLayers
                .filterIsInstance<LayerContent>()
                .filter { it.isVisible && it.canShowInLegend() }
                .reversed()

            val legendSections = operationalLayers.map { LegendSection(it) }
            _contentsTree.postValue(legendSections)

            legendSections
        }

        contentsTree.forEach { section ->
            section.load()
            section.loadRowsVisibleAtLevel(mapScale, false)

            // Sections for layers that are not feature layers keep the rows loaded for this scale.
            val layer = section.root.layerContent as? FeatureLayer ?: return@forEach

            // If the layer is the Workers layer, sort the rows according to working, on_break, not_working order
            // with the corresponding status title for working, on_break, and not_working and the corresponding
            // status symbol.
            if (layer == workersLayer) {
                val statusOrder = listOf(Worker.Status.Working, Worker.Status.OnBreak, Worker.Status.NotWorking)

                val statusRows = statusOrder.flatMap { status ->
                    val statusTitle = resources.getString(status.titleStringRes)
                    val statusSymbol = SimpleMarkerSymbol(
                        SimpleMarkerSymbol.Style.CIRCLE,
                        GraphicUtils.color(status, resources),
                        WORKER_SWATCH_SIZE_DP
                    )
                    val statusImage = statusSymbol.createSwatch(
                        24,
                        24,
                        resources.displayMetrics.density,
                        0,
                        Point(0.0, 0.0)
                    )
                    listOf(SimpleLegendDetail(statusTitle, statusImage))
                }

                // Replaces the renderer's rows with one fixed row per status, in this order,
                // whatever the scale.
                section.rows = statusRows.toMutableList()
            }
            // If this is the assignments layer, and it uses a unique-value renderer
            // with a row for every status, keep only the rows for the displayed statuses.
            else if ((layer == assignmentsLayer) &&
                (layer.renderer is UniqueValueRenderer) &&
                (section.rows.size == Assignment.Status.values().size)) {

                // Remove the renderer rows for declined, canceled, and unassigned.
                val declinedRow = section.rows[Assignment.Status.Declined.rawValue]
                // All three rows are read before any removal, so removing one doesn't shift the
                // others' indices.
                val cancelledRow = section.rows[Assignment.Status.Canceled.rawValue]
                val unassignedRow = section.rows[Assignment.Status.Unassigned.rawValue]
                val removals = listOf(declinedRow, cancelledRow, unassignedRow)
                // Matches by equals, so any row equal to a removed one also goes.
                section.rows.removeAll { removals.contains(it) }
            }
        }

        // Publish the updated legend sections.
        _contentsTree.postValue(contentsTree)
    }
}
