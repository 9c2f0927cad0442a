/*
 * Wraps an upstream Unit flow so each emission first runs an auto-sync through
 * SyncAndEmitCollector and is then passed downstream.
 */
package com.esri.workforce.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedAutoSyncFlow(
    private val upstream: Flow<Unit>,
    private val capability: WorkforceCapability
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) =
        upstream.collect(
            SyncAndEmitCollector(
                collector,
                capability
            )
        )
}
