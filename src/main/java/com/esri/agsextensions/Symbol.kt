/*
 * Wraps four createSwatchAsync overloads of Symbol as suspending functions. Each one awaits the
 * returned future through the await extension and returns the Bitmap, rethrows the future's
 * failure, and cancels the future if the caller is cancelled.
 */
package com.esri.agsextensions

import android.content.Context
import android.graphics.Bitmap
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.symbology.Symbol

suspend fun Symbol.createSwatch(context: Context, backgroundColor: Int): Bitmap = createSwatchAsync(context, backgroundColor).await()

suspend fun Symbol.createSwatch(backgroundColor: Int, scale: Float): Bitmap = createSwatchAsync(backgroundColor, scale).await()

suspend fun Symbol.createSwatch(width: Int, height: Int, scale: Float, backgroundColor: Int): Bitmap = createSwatchAsync(width, height, scale, backgroundColor).await()

suspend fun Symbol.createSwatch(width: Int, height: Int, scale: Float, backgroundColor: Int, geometry: Geometry): Bitmap = createSwatchAsync(width, height, scale, backgroundColor, geometry).await()
