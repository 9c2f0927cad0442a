package com.esri.agsextensions

import android.graphics.Bitmap

import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.utilities.ResultOf

/**
 * Asynchronously creates a new thumbnail of the specified size.
 *
 * @param width of the thumbnail to be created.
 * @param height of the thumbnail to be created.
 */
suspend fun PopupAttachment.createThumbnail(
        width: Int,
        height: Int
): ResultOf<Bitmap, Exception> {
    // Any Exception from starting or awaiting the future, including coroutine cancellation, is
    // returned as Failure rather than thrown.
    return try {
        val future = this.createThumbnailAsync(width, height)
        val result = future.await()
        ResultOf.Success(result)
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
