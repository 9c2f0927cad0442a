/*
 * Declares the Room queries for the log table: insert an entry, delete entries before a cutoff,
 * clear all, and list entries newest first.
 */
package com.esri.utilities.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
internal interface LogsDao {
    companion object {
        const val TABLE_NAME = "log_entries"
    }

    @Insert
    suspend fun insertLogEntry(logEntryEntity: LogEntryEntity)

    /**
     * Strict less-than keeps any entry stamped exactly at the cutoff.
     */
    @Query("DELETE FROM $TABLE_NAME WHERE timestamp < :timestamp")
    suspend fun deleteOlderThan(timestamp: Long)

    @Query("DELETE FROM $TABLE_NAME")
    suspend fun clearAll()

    @Query("SELECT * FROM $TABLE_NAME ORDER BY timestamp DESC")
    suspend fun logsByDate(): List<LogEntryEntity>
}
