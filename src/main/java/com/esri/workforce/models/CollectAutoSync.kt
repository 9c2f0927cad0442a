package com.esri.workforce.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Responsible for collecting the initialized auto-sync workflow.
 */
internal suspend fun collectAutoSync(autoSyncFlow: Flow<Unit>) =
    autoSyncFlow.collect()
