/*
 * Starts a coroutine that identifies features at a screen point within the model's identifiable
 * content and routes the outcome to the model's bottom sheet.
 */
package com.esri.workforce

import android.graphics.Point
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.identify.IdentifyJobResult
import com.esri.identify.identify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches an identify [Job] within the receiver [CoroutineScope].
 */
internal fun CoroutineScope.launchIdentify(
    mapView: MapView,
    model: MainViewModel,
    timeoutScope: CoroutineScope,
    screenPoint: Point
) = launch {
    // timeoutScope is passed apart from the launching scope; on a timeout, the results gathered so
    // far are still shown.
    mapView.identify(model.identifiableContent, timeoutScope, screenPoint) {
        // No results clears the sheet, a single result shows its section directly, and multiple or
        // timed-out results both go through showResults.
        when (it) {
            is IdentifyJobResult.Timeout -> model.showResults(it.results)
            is IdentifyJobResult.NoResults -> model.clearBottomSheet()
            is IdentifyJobResult.SingleResult -> model.showSingleResult(it.section)
            is IdentifyJobResult.MultipleResults -> model.showResults(it.results)
        }
    }
}
