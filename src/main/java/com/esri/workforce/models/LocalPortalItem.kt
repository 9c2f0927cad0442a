/*
 * Keeps a copy of a portal item's identity, text and timestamps that Gson can write to a JSON file
 * and read back. save switches to the IO dispatcher but load does not, so load blocks its caller's
 * thread. Both return a ResultOf instead of throwing, catching any Exception from file access or
 * JSON handling.
 */
package com.esri.workforce.models

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ResultOf
import com.google.gson.Gson
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class LocalPortalItem(
    val itemId: String,
    val title: String,
    val description: String,
    val snippet: String,
    val owner: String,
    val created: Calendar,
    val modified: Calendar
) {
    /**
     * Conform to the bare minimum properties of a [PortalItem].
     */
    constructor(portalItem: PortalItem) : this(
        portalItem.itemId,
        portalItem.title,
        portalItem.description,
        portalItem.snippet,
        portalItem.owner,
        portalItem.created,
        portalItem.modified
    )

    /**
     * Save the [LocalPortalItem] in the provided directory path.
     */
    suspend fun save(directory: File, filename: String): ResultOf<Unit, Exception> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // resolve joins the file name onto the directory, and writeText replaces any
                // existing contents of that file.
                val file = directory.resolve(filename)
                // this@LocalPortalItem is needed because a plain this inside the withContext block
                // refers to the coroutine scope.
                val contents = Gson().toJson(this@LocalPortalItem)
                file.writeText(contents)
                ResultOf.Success(Unit)
            } catch (e: Exception) {
                ResultOf.Failure(e)
            }
        }
    }

    companion object {
        /**
         * Load a [LocalPortalItem] from the provided directory path.
         */
        fun load(directory: File, filename: String): ResultOf<LocalPortalItem, Exception> {
            return try {
                val file = directory.resolve(filename)
                ResultOf.Success(
                    Gson().fromJson(
                        file.readText(),
                        LocalPortalItem::class.java
                    )
                )
            } catch (e: Exception) {
                ResultOf.Failure(e)
            }
        }
    }
}
