/*
 * Models the ways a sync can fail as a closed set of cases and turns any case into user-facing
 * text. Invalid state and a missing replica map to string resources, the latter formatted with the
 * sync ID. The other cases use the messages of the collected runtime exceptions and per-table
 * feature errors. Several messages are joined as hyphenated lines, while a single message is
 * returned as is.
 */
package com.esri.workforce.models

import android.content.res.Resources
import com.esri.workforce.R
import java.util.UUID

sealed class SyncError {
    class InvalidState : SyncError()
    class ReplicaNotFound(val syncId: UUID) : SyncError()
    class RuntimeErrors(val errors: Iterable<Exception>) : SyncError()
    class FeatureErrors(val errors: Iterable<TableErrors>) : SyncError()
    class RuntimeAndFeatureErrors(
        val runtimeErrors: Iterable<Exception>,
        val featureErrors: Iterable<TableErrors>
    ) : SyncError()

    fun errorDescription(resources: Resources): String {
        return when (this) {
            is InvalidState -> resources.getString(R.string.sync_error_invalid_state)
            is ReplicaNotFound -> resources.getString(
                R.string.sync_error_replica_not_found,
                syncId.toString()
            )
            is RuntimeErrors -> combineMessage(errors.map { it.runtimeMessage }, false)
            is FeatureErrors -> combineMessage(errors.map { it.errorDescription(resources) }, false)
            is RuntimeAndFeatureErrors -> combineMessage(
                runtimeErrors.map { it.runtimeMessage } +
                        featureErrors.map { it.errorDescription(resources) },
                false
            )
        }
    }

    fun combineMessage(
        messages: Iterable<String>,
        alwaysHyphenate: Boolean
    ): String {
        return when {
            // For example, the messages a and b give "- a\n- b\n", with a trailing newline.
            alwaysHyphenate || messages.count() > 1 ->
                messages.fold("") { acc, s -> acc + "- $s\n" }
            else -> messages.first()
        }
    }
}
