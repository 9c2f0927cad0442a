/*
 * For each value, runs an auto-sync with notifications on the capability, then forwards the value
 * downstream once sync returns.
 */
package com.esri.workforce.models

import kotlinx.coroutines.flow.FlowCollector

internal class SyncAndEmitCollector(
    private val downstream: FlowCollector<Unit>,
    private val capability: WorkforceCapability
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        capability.sync(showNotifications = true, isAutoSync = true)
        downstream.emit(value)
    }
}
