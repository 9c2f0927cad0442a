/*
 * Pairs the UUID sets of new and removed assignments.
 */
package com.esri.workforce.models

import java.util.UUID

data class SyncInfo(
        val newAssignments: Set<UUID>,
        val removedAssignments: Set<UUID>)
