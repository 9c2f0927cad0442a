/*
 * Collects the max assignments count setting and hands each value to MaxAssignmentsCollector,
 * suspending while it collects.
 */
package com.esri.workforce.models

import com.esri.workforce.Settings
import kotlin.jvm.internal.Ref

internal suspend fun observeMaxAssignments(
    ignoreFirstSetting: Ref.BooleanRef,
    capability: WorkforceCapability
) {
    Settings.maxAssignmentsCount.collect(MaxAssignmentsCollector(ignoreFirstSetting, capability))
}
