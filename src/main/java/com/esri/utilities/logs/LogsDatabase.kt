package com.esri.utilities.logs

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

private const val DATABASE = "logs"

/**
 * Room database used for logs.
 */
@Database(entities = [LogEntryEntity::class], version = 1, exportSchema = false)
internal abstract class LogsDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile lets other threads see a built instance without taking the lock.
         */
        @Volatile
        private var instance: LogsDatabase? = null

        /**
         * Only the first caller's context builds the database, and later contexts are ignored.
         */
        fun getInstance(context: Context): LogsDatabase {

            /**
             * Get the existing logs database instance, or create a new one.
             * `return instance ?: synchronized(this){}` will return immediately if
             * the instance != null, or else will create the instance if necessary in
             * a synchronized manner -- which avoids race conditions.
             */
            return instance ?: synchronized(this) {
                /**
                 * Build the database if the instance is null.
                 */
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): LogsDatabase =
                Room.databaseBuilder(context, LogsDatabase::class.java, DATABASE).build()

    }

    abstract fun logsDao(): LogsDao

}
