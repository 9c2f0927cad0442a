/*
 * Checks that ThumbnailCache stores user thumbnails per silo and keeps a cached image when a later
 * fetch finds none. Two portal users are written as JSON files in a temporary server folder, and
 * only ann has a PNG thumbnail.
 */
package com.esri.workforce

import android.graphics.Bitmap
import com.esri.arcgisruntime.portal.Portal
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ThumbnailCacheTest {

    @get:Rule
    val server = TemporaryFolder()

    @Test
    fun thumbnailsAreCachedPerSiloAndKeptWhenALaterFetchFails() = runBlocking {
        val users = File(server.root, "portal.test/portal/sharing/rest/community/users")
        File(users, "ann/info").mkdirs()
        File(users, "ann.json").writeText("""{"username":"ann","thumbnail":"ann.png"}""")
        // A 4x4 bitmap compressed to PNG gives real image bytes for the cache to read.
        File(users, "ann/info/ann.png").writeBytes(ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray())
        File(users, "bob.json").writeText("""{"username":"bob"}""")
        // The server root and the cache's context are both set before the first fetch.
        System.setProperty("stubs.server", server.root.path)
        ThumbnailCache.requireContext = { RuntimeEnvironment.getApplication() }
        val portal = Portal("https://portal.test/portal")

        ThumbnailCache.fetchImagesForUsernames(listOf("ann", "bob"), portal, "me@portal.test")
        assertNotNull(ThumbnailCache.image("ann", "me@portal.test"))
        // bob has no thumbnail, and another silo has none cached for ann
        assertNull(ThumbnailCache.image("bob", "me@portal.test"))
        assertNull(ThumbnailCache.image("ann", "me@other.test"))

        // the thumbnail is gone from the portal: the cached one stays
        File(users, "ann.json").writeText("""{"username":"ann"}""")
        // ann's JSON no longer names a thumbnail, so this fetch finds none for her.
        ThumbnailCache.fetchImagesForUsernames(listOf("ann"), portal, "me@portal.test")
        assertNotNull(ThumbnailCache.image("ann", "me@portal.test"))
    }
}
