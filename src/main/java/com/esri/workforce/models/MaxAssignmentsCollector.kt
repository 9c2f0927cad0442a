/*
 * Re-fetches assignments with the current assignment types on each max-assignments emission except
 * the first. The first one only clears the shared BooleanRef flag, so every later value triggers a
 * fetch.
 */
package com.esri.workforce.models

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class MaxAssignmentsCollector(
    private val ignoreFirstSetting: Ref.BooleanRef,
    private val capability: WorkforceCapability
) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (ignoreFirstSetting.element) { // Ignore first one
            ignoreFirstSetting.element = false
        } else {
            // Re-fetch the assignments
            capability.assignmentStore.fetchAssignments(capability.assignmentTypesStore.assignmentTypes)
        }
    }
}
