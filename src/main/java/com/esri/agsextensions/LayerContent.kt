/*
 * Suspends on the legend info fetch and wraps either the list or the thrown exception in ResultOf.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.utilities.ResultOf

suspend fun LayerContent.fetchLegendInfos(): ResultOf<MutableList<LegendInfo>, Exception> {
    return try {
        ResultOf.Success(fetchLegendInfosAsync().await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
