/*
 * On each emitted value, whatever it is, restarts the auto-sync timer at the default interval
 * unless the one-minute quickened timer is running.
 */
package com.esri.workforce.models

import kotlinx.coroutines.flow.FlowCollector

internal class QuickenedSyncCollector(private val capability: WorkforceCapability) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (capability.isQuickenedAutoSync) {
            // Do nothing
        } else {
            capability.resetAutoSyncTimer()
        }
    }
}
