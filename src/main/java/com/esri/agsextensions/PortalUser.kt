/*
 * Extensions on PortalUser that load the user before reading groups or the thumbnail, and that
 * turn failures into null or ResultOf.Failure.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.portal.PortalUser
import com.esri.utilities.ResultOf

/**
 * The receiver is nullable, so calling this on a null user gives null.
 */
val PortalUser?.userLevel: String?
    get() = this?.unknownJson?.let { unknownJson ->
        unknownJson["level"] as? String
    }

suspend fun PortalUser.fetchGroupIds(): List<String>? =
    try {
        this.load()
        this.groups.mapNotNull { group ->
            group.groupId
        }
    } catch (_: Exception) {
        null
    }

suspend fun PortalUser.fetchThumbnail(): ResultOf<ByteArray, Exception> =
    try {
        this.load()
        ResultOf.Success(this.fetchThumbnailAsync().await())
    } catch (error: Exception) {
        ResultOf.Failure(error)
    }

/**
 * Any Failure is collapsed to null, so its exception is dropped.
 */
suspend fun PortalUser.fetchThumbnailAwaitOrNull(): ByteArray? =
    (this.fetchThumbnail() as? ResultOf.Success<ByteArray>)?.value
