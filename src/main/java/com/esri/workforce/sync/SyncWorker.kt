/*
 * Keeps a WorkManager coroutine worker running while the current user's background-sync flag stays
 * true, and raises it to a foreground service with a sync notification on each true emission.
 */
package com.esri.workforce.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.esri.authentication.UserService
import com.esri.utilities.logs.Logger
import com.esri.workforce.Notifications
import kotlinx.coroutines.flow.takeWhile

class SyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        const val WorkId = "sync-work"
    }

    override suspend fun doWork(): Result {
        Logger.log("Background sync service started", Logger.LogCategory.Sync)

        // Collection ends at the first false emission. A null user or flag skips it entirely, so
        // the worker logs and succeeds at once.
        UserService.user?.isSyncingInBackground?.takeWhile { it }?.collect {
            setForeground(Notifications.createSyncForegroundInfo(applicationContext))
        }

        Logger.log("Background sync service stopped", Logger.LogCategory.Sync)
        return Result.success()
    }

}
