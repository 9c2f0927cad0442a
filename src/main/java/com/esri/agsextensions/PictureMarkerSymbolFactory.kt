/*
 * Builds map pin symbols from drawable resources and reports every outcome as a ResultOf instead
 * of throwing. The public accessor delegates to pin, which loads the bitmap, creates the symbol
 * asynchronously, and then sizes and offsets it.
 */
package com.esri.agsextensions

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.utilities.ResultOf

object PictureMarkerSymbolFactory {

    suspend fun redPlacePin(context: Context): ResultOf<PictureMarkerSymbol, out Exception> {
        return pin(context, R.drawable.red_place_pin)
    }

    private suspend fun pin(context: Context, drawableRes: Int): ResultOf<PictureMarkerSymbol, out Exception> {
        // A missing resource, or one that is not a BitmapDrawable, yields a Failure before any
        // symbol is created.
        val bitmapDrawable = ContextCompat.getDrawable(context, drawableRes) as? BitmapDrawable
            ?: return ResultOf.Failure(IllegalArgumentException("Drawable resource not found"))
        return try {
            val marker = PictureMarkerSymbol.createAsync(bitmapDrawable).await()
            marker.run {
                width = 32f
                height = 32f
                // The offset is half of the 32 height, which is 16, so the bottom edge of the
                // image marks the location rather than its centre.
                offsetY = height / 2
            }
            ResultOf.Success(marker)
        } catch (err: Exception) {
            ResultOf.Failure(err)
        }
    }
}
