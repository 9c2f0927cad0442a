package com.esri.agsextensions

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ResultOf

import java.io.InputStream

/**
 * Wraps [PortalItem.fetchThumbnailAsync] in a [ResultOf], returning the thumbnail or the exception.
 */
suspend fun PortalItem.fetchThumbnail() : ResultOf<ByteArray?, Exception> {
    // A null thumbnail from the future is still a Success. Only an exception produces Failure.
    return try {
        val future = fetchThumbnailAsync()
        val result = future.await()
        ResultOf.Success(result)
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Wraps [PortalItem.fetchDataAsync] in a [ResultOf], returning the data or the exception.
 */
suspend fun PortalItem.fetchData(): ResultOf<InputStream?, Exception> {
    // Success may wrap a null stream, so callers must check the stream as well as the result type.
    return try {
        val future = this.fetchDataAsync()
        val result = future.await()
        ResultOf.Success(result)
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
