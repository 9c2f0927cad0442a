package com.esri.utilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Gets the bitmap that has been scaled to fit the destination width and desired height.
 *
 * @param path path of the image file
 * @param destWidth the destination width
 * @param destHeight the destination height
 * @return the scaled bitmap
 */
fun getScaledBitmap(path: String, destWidth: Int, destHeight: Int): Bitmap {
  // Gets the dimensions of the bitmap
  BitmapFactory.Options().apply {
    // This first pass reads only the image dimensions and decodes no pixels.
    inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, this)

    val bitmapWidth = outWidth.toFloat()
    val bitmapHeight = outHeight.toFloat()

    // Determines how much to scale down the image
    var inSampleSize = 1
    if (bitmapHeight > destHeight || bitmapWidth > destWidth) {
      val heightScale = (bitmapHeight / destHeight)
      val widthScale = (bitmapWidth / destWidth)
      // The larger ratio is chosen so both sides fit: 4000x3000 into 1000x1000 gives ratios 4 and
      // 3, so sample size 4. Rounding to the nearest integer can leave the result slightly larger
      // than the destination.
      inSampleSize = if (heightScale > widthScale) heightScale.roundToInt() else widthScale.roundToInt()
    }

    // Decodes the bitmap with inSampleSize set
    inJustDecodeBounds = false
    this.inSampleSize = inSampleSize
    return BitmapFactory.decodeFile(path, this)
  }
}

/**
 * Finds the bitmap orientation as an int.
 *
 * @param filePath path of the image file
 * @return the rotation angle
 * @throws IOException if the file can't be read
 */
@Throws(IOException::class)
fun findBitmapOrientation(filePath: String): Int {
  val exifInterface = ExifInterface(filePath)

  // A missing orientation tag reads as 0, which maps to no rotation.
  val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

  return when (orientation) {
    ExifInterface.ORIENTATION_ROTATE_90 -> 90
    ExifInterface.ORIENTATION_ROTATE_180 -> 180
    ExifInterface.ORIENTATION_ROTATE_270 -> 270
    ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> 0
    else -> 0
  }
}

/**
 * Rotates a bitmap image to the number of degrees specified by the rotation angle.
 *
 * @param rotationAngle angle of the rotation
 * @return a rotated [Bitmap]
 */
fun Bitmap.rotateBitmap(rotationAngle: Int): Bitmap {
  // A zero angle returns the same instance rather than a copy.
  if (rotationAngle == 0) return this

  val matrix = Matrix().apply {
    postRotate(rotationAngle.toFloat())
  }

  // Filtering smooths the rotated pixels, and the original bitmap is left as it is.
  return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
