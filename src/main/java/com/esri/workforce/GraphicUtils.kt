/*
 * Draws worker markers as bitmaps: a round photo avatar with a status dot, or a square tile with
 * the worker's initials for use when there is no photo. Sizes come in as dp and are turned into
 * pixels using the display density. color maps a worker's status to a color resource, and the
 * status dot uses it.
 */
package com.esri.workforce

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.esri.workforce.models.Worker

object GraphicUtils {
    /**
     * Builds a square ARGB bitmap sizeDP wide with a white disc, the thumbnail fitted into a
     * circle, and a status dot at the lower right. With outline, the disc shrinks inward by a 3dp
     * border and gets a drop shadow, and the photo is inset a further 2dp.
     */
    fun createWorkerImage(
        worker: Worker,
        thumbnail: Bitmap,
        resources: Resources,
        sizeDP: Float,
        outline: Boolean = false
    ): Bitmap {
        val sizePx = toPixels(resources, sizeDP)
        val output =
            Bitmap.createBitmap(sizePx.toInt(), sizePx.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Saving here lets restore() further down drop the circular clip; without it the status
        // dot drawn afterwards would be cut to the photo circle.
        canvas.save()

        val mainCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mainCirclePaint.color = Color.WHITE
        val borderWidth = toPixels(resources, 3f)
        val center: Float
        // center is the photo circle's inset from every edge. At density 2 the border is 3*2+0.5 =
        // 6.5 px and the inset is 6.5 + (2*2+0.5) = 11 px, so a 40dp image (80.5 px) holds the
        // photo in an oval from 11 to 69.5.
        center = if (outline) {
            mainCirclePaint.setShadowLayer(borderWidth / 2, 0f, borderWidth / 2, Color.DKGRAY)
            canvas.drawCircle(sizePx / 2, sizePx / 2, (sizePx / 2) - borderWidth, mainCirclePaint)
            borderWidth + toPixels(resources, 2f)
        } else {
            canvas.drawCircle((sizePx) / 2, (sizePx) / 2, sizePx / 2, mainCirclePaint)
            0f
        }
        val path = Path()
        path.addOval(center, center, sizePx - center, sizePx - center, Path.Direction.CCW)
        canvas.clipPath(path)
        // The whole thumbnail is scaled into dstRect rather than cropped, and then the oval clip
        // trims the corners.
        val imgRect = Rect(0, 0, thumbnail.width, thumbnail.height)
        val dstRect = Rect(center.toInt(), center.toInt(), (sizePx - center).toInt(), (sizePx-center).toInt())
        canvas.drawBitmap(thumbnail, imgRect, dstRect, Paint(Paint.ANTI_ALIAS_FLAG))
        canvas.restore()

        val markerCircleRadius = toPixels(resources, 6f)
        val statusIndicatorRadius = toPixels(resources, 4f)
        // markerOrigin serves as both x and y, so the dot's centre sits one marker radius in from
        // the bottom-right corner. When outlined it moves half a border further in so it lands on
        // the shrunken disc.
        val markerOrigin = sizePx - markerCircleRadius - if (outline) borderWidth / 2 else 0f
        val markerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        markerCirclePaint.color = Color.WHITE
        // A 6dp white disc under a 4dp coloured one leaves a white ring about 2dp wide around the
        // status colour.
        canvas.drawCircle(markerOrigin, markerOrigin, markerCircleRadius, markerCirclePaint)
        val statusCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        statusCirclePaint.color = color(worker.status, resources)
        canvas.drawCircle(markerOrigin, markerOrigin, statusIndicatorRadius, statusCirclePaint)
        return output
    }

    @ColorInt
    fun color(status: Worker.Status, resources: Resources): Int {
        val colorId = when(status){
            Worker.Status.OnBreak -> R.color.color_on_break
            Worker.Status.Working -> R.color.color_working
            Worker.Status.NotWorking -> R.color.color_not_working
        }
        return ResourcesCompat.getColor(resources, colorId, null)
    }

    /**
     * Unlike createWorkerImage, this fills the whole square with the default background instead of
     * a circle and draws centred initials. The name falls back to userId when it is null.
     */
    fun createDefaultImage(worker: Worker, resources: Resources, sizeDP: Float): Bitmap {
        val scale = resources.displayMetrics.density
        val sizePx = sizeDP * scale + 0.5f
        val output = Bitmap.createBitmap(sizePx.toInt(), sizePx.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.save()

        val backgroundPaint = Paint()
        backgroundPaint.color = ResourcesCompat.getColor(resources, R.color.color_default_worker_background, null)
        canvas.drawRect(0f, 0f, sizePx, sizePx, backgroundPaint)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = sizePx * 0.45f
        paint.typeface = Typeface.SANS_SERIF
        paint.textAlign = Paint.Align.CENTER
        val xPos = sizePx / 2
        // ascent is negative and descent positive, so subtracting their average from the middle
        // moves the baseline down until the glyphs are centred vertically.
        val yPos = (sizePx / 2 - (paint.descent() + paint.ascent()) / 2)

        canvas.drawText(initials(worker.name ?: worker.userId), xPos, yPos, paint)
        return output
    }

    private fun toPixels(resources: Resources, value: Float): Float {
        val scale = resources.displayMetrics.density
        // The +0.5f makes a later toInt() round to the nearest pixel instead of truncating.
        // Callers that use the value directly as a float keep the extra half pixel.
        return value * scale + 0.5f
    }

    /** First letter of the first and, if there are several words, of the last word; "?" when the first is missing. */
    private fun initials(fullName: String): String {
        val stringBuilder = StringBuilder()
        // Splitting on single spaces means extra spaces produce empty words. "Mary Ann Lee" gives
        // "ML", " Jane" gives "?J", and "Jane " gives just "J".
        val names = fullName.split(" ")
        names.firstOrNull()?.firstOrNull()?.let { stringBuilder.append(it) } ?: stringBuilder.append("?")
        if (names.count() > 1) {
            names.lastOrNull()?.firstOrNull()?.let { stringBuilder.append(it) }
        }
        return stringBuilder.toString()
    }
}
