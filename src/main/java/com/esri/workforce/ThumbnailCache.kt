package com.esri.workforce

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.esri.agsextensions.fetchThumbnailAwaitOrNull
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.authentication.User
import com.esri.utilities.extensions.toSafeFileName
import com.esri.workforce.models.Worker
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Portal users' thumbnails, kept in memory and as PNG files in the app's cache directory, one
 * folder per silo (signed-in user and portal), so a username on one portal never shows the image
 * of the same username on another.
 */
object ThumbnailCache {

    /** Set by the Application; gives the context whose cache directory holds the files. */
    lateinit var requireContext: () -> Context

    private const val DEFAULT_IMAGE_SIZE = 64f

    private val images = ConcurrentHashMap<String, Bitmap>()

    private fun key(username: String, siloIdentifier: String) = "$siloIdentifier/$username"

    private fun file(username: String, siloIdentifier: String) =
        File(requireContext().cacheDir, "thumbnails/$siloIdentifier/${username.toSafeFileName()}.png")

    /**
     * The cached thumbnail, from memory or else from its file; null when none was fetched yet.
     * Nothing is fetched here.
     */
    fun image(username: String, siloIdentifier: String): Bitmap? {
        val key = key(username, siloIdentifier)
        images[key]?.let { return it }
        val file = file(username, siloIdentifier)
        if (!file.exists()) return null
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        images[key] = bitmap
        return bitmap
    }

    /**
     * Fetches the user's thumbnail from the portal and caches it, replacing an older one. A user
     * without a thumbnail, or a failed fetch, leaves the cache as it was and gives null.
     */
    private suspend fun fetchImage(username: String, portal: Portal, siloIdentifier: String): Bitmap? {
        val bytes = PortalUser(portal, username).fetchThumbnailAwaitOrNull() ?: return null
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val file = file(username, siloIdentifier)
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        images[key(username, siloIdentifier)] = bitmap
        return bitmap
    }

    suspend fun fetchImagesForUsernames(usernames: List<String>, portal: Portal, siloWebMapId: String) {
        usernames.forEach { fetchImage(it, portal, siloWebMapId) }
    }

    suspend fun fetchUserThumbnail(user: User) {
        fetchImage(user.username, user.portal, user.siloIdentifier)
    }

    /**
     * The worker's thumbnail: cached, else fetched; a worker without one gets the default image
     * (initials on a plain background).
     */
    suspend fun imageForWorker(worker: Worker, portal: Portal, siloWebMapId: String, resources: Resources): Bitmap =
        image(worker.userId, siloWebMapId)
            ?: fetchImage(worker.userId, portal, siloWebMapId)
            ?: GraphicUtils.createDefaultImage(worker, resources, DEFAULT_IMAGE_SIZE)
}
