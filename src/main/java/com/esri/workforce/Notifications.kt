/*
 * Registers the app's Android notification channels and builds the notifications posted on them.
 * These are new-assignment alerts and the foreground notification for background sync work.
 * setNotificationCategories registers every channel id that WorkforceNotification.getChannelId
 * returns; the other methods post to those ids, and on Android 8 and later a notification on an
 * unregistered channel is not shown. Single-assignment notifications share one numeric id and use
 * the assignment UUID as their tag, so clear(context, id) can remove just one of them. Other
 * notifications take fresh ids from a shared counter. Tapping an assignment notification opens
 * MainActivity with a deep-link URL built from Settings.currentMap.
 */
package com.esri.workforce

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class Notifications {

    companion object {

        const val NOTIFICATION_ASSIGNMENT_ID = "com.esri.katahdin.notification_assignment_id"

        /**
         * Gives ids to untagged notifications. incrementAndGet makes the first id 12, then 13 and
         * so on, so these ids stay above individualNotificationId. AtomicInteger keeps ids
         * distinct across threads.
         */
        private val uniqueId = AtomicInteger(11)

        // Individual assignment notifications share this id and are told apart by their tag
        private const val individualNotificationId = 10

        /**
         * Builds five channels from the WorkforceNotification entries. The four assignment
         * channels use IMPORTANCE_HIGH, and the sync channel uses IMPORTANCE_LOW so its ongoing
         * notification stays quiet. Calling this again with the same ids does not reset a
         * channel's importance, because the system keeps it once the channel exists.
         */
        fun setNotificationCategories(application: Application) {

            // Create individual non-critical notification channel
            val individualNewAssignment = NotificationChannel(
                    WorkforceNotification.IndividualNoncriticalNewAssignemnt.getChannelId(application),
                    WorkforceNotification.IndividualNoncriticalNewAssignemnt.getTitle(
                            application.resources
                    ),
                    NotificationManager.IMPORTANCE_HIGH
            )

            // Create individual critical notification channel
            val individualCriticalNewAssignment = NotificationChannel(
                    WorkforceNotification.IndividualCriticalNewAssignemnt.getChannelId(application),
                    WorkforceNotification.IndividualCriticalNewAssignemnt.getTitle(
                            application.resources
                    ),
                    NotificationManager.IMPORTANCE_HIGH
            )

            // Create multiple non-critical notification channel
            val multipleNoncriticalChannel = NotificationChannel(
                    WorkforceNotification.MultipleNoncriticalNewAssignments.getChannelId(application),
                    WorkforceNotification.MultipleNoncriticalNewAssignments.getTitle(
                            application.resources
                    ),
                    NotificationManager.IMPORTANCE_HIGH
            )

            // Create multiple critical notification channel
            val multipleCriticalChannel = NotificationChannel(
                    WorkforceNotification.MultipleCriticalNewAssignments.getChannelId(application),
                    WorkforceNotification.MultipleCriticalNewAssignments.getTitle(
                            application.resources
                    ),
                    NotificationManager.IMPORTANCE_HIGH
            )

            // Create background sync notification channel
            val backgroundSync = NotificationChannel(
                    WorkforceNotification.BackgroundSync.getChannelId(application),
                    WorkforceNotification.BackgroundSync.getTitle(application.resources),
                    NotificationManager.IMPORTANCE_LOW
            )

            // Register the channels with the system
            val notificationManager = application.getSystemService(NotificationManager::class.java)
            // getSystemService can return null, and the safe calls then skip registration without
            // an error.
            notificationManager?.createNotificationChannel(individualNewAssignment)
            notificationManager?.createNotificationChannel(individualCriticalNewAssignment)
            notificationManager?.createNotificationChannel(multipleNoncriticalChannel)
            notificationManager?.createNotificationChannel(multipleCriticalChannel)
            notificationManager?.createNotificationChannel(backgroundSync)
        }

        /**
         * Posts an auto-cancelling notification on the category's channel that opens MainActivity
         * when tapped. The two individual categories need assignmentId and throw
         * IllegalArgumentException before posting if it is null. They post with id 10 and the UUID
         * as tag, so showing the same assignment again replaces its notification, while different
         * assignments appear side by side. Any other category gets a new counter id and a null
         * tag, so each call adds a separate notification.
         */
        fun showNewAssignment(context: Context, title: String, body: String, assignmentId: UUID?, category: WorkforceNotification) {

            val compatBuilder = NotificationCompat.Builder(
                    context,
                    category.getChannelId(context)
            )
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setColor(ContextCompat.getColor(context, R.color.color_primary))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)


            val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            var id: Int
            var tag: String? = null
            when (category) {

                // Set individual assignment intent data
                WorkforceNotification.IndividualNoncriticalNewAssignemnt, WorkforceNotification.IndividualCriticalNewAssignemnt -> {
                    // This check also smart-casts assignmentId to non-null for the URL and the tag
                    // below.
                    if (assignmentId == null) {
                        throw IllegalArgumentException("Required value was null.")
                    }

                    mainActivityIntent.data = Uri.parse("https://workforce.arcgis.app?${AppUrlScheme.AppUrlParameter.MapId}=${Settings.currentMap}&${AppUrlScheme.AppUrlParameter.AssignmentId}=$assignmentId")
                    id = individualNotificationId
                    tag = assignmentId.toString()
                }

                // Set open new assignments intent data
                else -> {
                    mainActivityIntent.data = Uri.parse("https://workforce.arcgis.app?${AppUrlScheme.AppUrlParameter.MapId}=${Settings.currentMap}&${AppUrlScheme.AppUrlParameter.ShowAssignmentsList}=true")
                    // The list link carries ShowAssignmentsList=true instead of an assignment id.
                    id = uniqueId.incrementAndGet()
                }
            }
            // Every PendingIntent here uses request code 0. Intent matching compares the data URI,
            // so each assignment link gets its own PendingIntent. List notifications for the same
            // map share one PendingIntent, which is identical anyway.
            mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Set intent
            compatBuilder.setContentIntent(
                    PendingIntent.getActivity(
                            context,
                            0,
                            mainActivityIntent,
                            PendingIntent.FLAG_IMMUTABLE
                    )
            )

            // Post the notification
            with(NotificationManagerCompat.from(context)) {
                // A notification with the same tag and id replaces the one already shown.
                notify(tag, id, compatBuilder.build())
            }
        }

        /**
         * Builds the ForegroundInfo that a WorkManager worker supplies while it runs sync in the
         * foreground. The notification uses the low-importance BackgroundSync channel, and tapping
         * it opens MainActivity with no deep-link data.
         */
        fun createSyncForegroundInfo(context: Context): ForegroundInfo {

            val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            // Set intent
            val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    mainActivityIntent,
                    PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(
                    context,
                    WorkforceNotification.BackgroundSync.getChannelId(context)
            )
                    .setColor(context.resources.getColor(R.color.color_primary, null))
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setContentTitle(context.resources.getString(R.string.notifications_background_sync_title))
                    .setContentText(context.resources.getString(R.string.notifications_background_sync_body))
                    .setContentIntent(pendingIntent)
                    .build()

            // toInt keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative. It differs between calls made in different milliseconds.
            val notificationId = System.currentTimeMillis().toInt()

            // Foreground service types were added in API 29 (Q). From then on the worker declares
            // itself a location service; older versions use the two-argument constructor.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(
                        notificationId,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                ForegroundInfo(notificationId, notification)
            }
        }

        /**
         * Cancels every notification this app has posted, both tagged and untagged.
         */
        fun clear(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancelAll()
        }

        /**
         * Matches on both tag and id, so only the individual notification for this assignment is
         * removed; counter-id notifications stay.
         */
        fun clear(context: Context, id: UUID) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(
                    id.toString(),
                    individualNotificationId
            )
        }
    }
}
