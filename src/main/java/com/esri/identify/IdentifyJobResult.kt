/*
 * Outcomes of an identify job: none, one section, multiple results, or a Timeout that still
 * carries its results.
 */
package com.esri.identify

sealed class IdentifyJobResult {
    object NoResults : IdentifyJobResult()
    data class SingleResult(val section: IdentifySection) : IdentifyJobResult()
    data class MultipleResults(val results: IdentifyResults) : IdentifyJobResult()
    data class Timeout(val results: IdentifyResults) : IdentifyJobResult()
}
