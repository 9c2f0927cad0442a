package com.esri.utilities.logs

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.utilities.logs.LogsDao.Companion.TABLE_NAME

/**
 * A class containing the message, timestamp, and category for a log entry.
 */
@Entity(tableName = TABLE_NAME)
data class LogEntryEntity(@PrimaryKey(autoGenerate = true) var id: Int = 0,
                          val message: String,
                          val timestamp: Long,
                          val category: String)
