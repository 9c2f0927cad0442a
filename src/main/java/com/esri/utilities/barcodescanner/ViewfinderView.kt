/*
 * Draws a scanning overlay: a backdrop colour over the whole view, with a square hole cleared in
 * the middle and a border around that hole. The square is computed from the view size in
 * onSizeChanged and stored in viewfinderRect. onDraw paints the backdrop, clears the hole and then
 * draws the border, in that order. Setting recognized switches the border from corner brackets to
 * a full outline in another colour.
 */
package com.esri.utilities.barcodescanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.esri.utilities.BuildConfig
import com.esri.utilities.R
import kotlin.math.min

class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

  /**
   * Fraction of the shorter view side used for the square's edge length.
   */
  private val sideLengthFactor = 0.83f
  private val backdropColor by lazy { ContextCompat.getColor(context, R.color.barcode_backdrop_color)}
  private val viewfinderBorderWidth = 5.0f
  private val viewfinderBorderColor by lazy { ContextCompat.getColor(context, R.color.barcode_viewport_border_color)}
  private val viewfinderRecognizedBorderColor by lazy { ContextCompat.getColor(context, R.color.barcode_viewport_recognized_border_color)}

  private val viewfinderPaint: Paint by lazy {
    Paint().apply {
      color = viewfinderBorderColor
      // The stroke is centred on each edge, so doubling the width puts viewfinderBorderWidth on
      // either side of the hole's edge.
      strokeWidth = viewfinderBorderWidth * 2.0f
      // Square caps extend each line end by half the stroke width, so the two arms of a corner
      // bracket meet without a notch.
      strokeCap = Paint.Cap.SQUARE
      style = Paint.Style.STROKE
    }
  }

  private val viewfinderRecognizedPaint: Paint by lazy {
    Paint().apply {
      color = viewfinderRecognizedBorderColor
      strokeWidth = viewfinderBorderWidth * 2.0f
      strokeCap = Paint.Cap.SQUARE
      style = Paint.Style.STROKE
    }
  }

  private val trackingPaint: Paint by lazy {
    Paint().apply {
      color = Color.YELLOW
      strokeWidth = viewfinderBorderWidth * 2.0f
      strokeCap = Paint.Cap.SQUARE
      style = Paint.Style.STROKE
    }
  }

  private val clearPaint: Paint by lazy { Paint().apply {
    color = ContextCompat.getColor(context, android.R.color.transparent)
    // CLEAR mode sets the covered pixels to transparent, which erases the backdrop inside the rect
    // instead of painting over it.
    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
  }}

  /**
   * Each setter calls postInvalidate, so the property can be changed from any thread and a redraw
   * is scheduled on the UI thread.
   */
  var recognized: Boolean = false
    set(value) {
      field = value
      postInvalidate()
    }
  var viewfinderRect: Rect? = null
    set(value) {
      field = value
      postInvalidate()
    }
  var trackingRect: Rect? = null
    set(value) {
      field = value
      postInvalidate()
    }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    updateViewfinder()
  }

  private fun updateViewfinder() {
    // viewfinder is a square using sideLengthFactor times the smallest side
    val sideLength = min(width, height) * sideLengthFactor
    val sideLengthHalf = sideLength / 2

    val x = (width / 2 - sideLengthHalf).toInt()
    val y = (height / 2 - sideLengthHalf).toInt()

    viewfinderRect = Rect(x, y, x + sideLength.toInt(), y + sideLength.toInt()) }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // given the viewfinder Rect calculated in onSizeChanged, draw the viewfinder and its backdrop
    viewfinderRect?.let { rect ->
      drawBackdrop(canvas)
      // The hole must be cleared after the backdrop and before the border, or the border's inner
      // half would be erased.
      drawCutoutRect(canvas, rect)
      drawViewfinder(canvas, rect)

      // The tracking rect is drawn only in debug builds, and only when it has been set.
      if (BuildConfig.BUILD_TYPE == "debug") {trackingRect?.let {canvas.drawRect(it, trackingPaint)}}
    }
  }

  private fun drawBackdrop(canvas: Canvas) {
    canvas.drawColor(backdropColor)
  }

  private fun drawViewfinder(canvas: Canvas, rect: Rect) {
    // A recognized state draws the complete outline; otherwise only corner brackets are drawn.
    if (recognized) {
      canvas.drawRect(rect, viewfinderRecognizedPaint)
    } else {
      // Each bracket arm is one fifth of the shorter view side, so a 1080-pixel-wide view gets
      // 216-pixel arms.
      val cornerLength = min(width, height) / 5.0f

      val top = rect.top.toFloat()
      val left = rect.left.toFloat()
      val right = (rect.left + rect.width()).toFloat()
      val oppositeTop = (rect.right).toFloat()
      val bottom = (rect.bottom).toFloat()
      val oppositeBottom = (rect.bottom).toFloat()

      // top left
      canvas.drawLine(left, top + cornerLength, left, top, viewfinderPaint)
      canvas.drawLine(left, top, left + cornerLength, top, viewfinderPaint)

      // top right
      canvas.drawLine(right - cornerLength, top, right, top, viewfinderPaint)
      canvas.drawLine(right, top, right, top + cornerLength, viewfinderPaint)

      // bottom right
      canvas.drawLine(oppositeTop, oppositeBottom - cornerLength, oppositeTop, oppositeBottom, viewfinderPaint)
      canvas.drawLine(oppositeTop, oppositeBottom, oppositeTop - cornerLength, oppositeBottom, viewfinderPaint)

      // bottom left
      canvas.drawLine(left + cornerLength, bottom, left, bottom, viewfinderPaint)
      canvas.drawLine(left, bottom, left, bottom - cornerLength, viewfinderPaint)
    }
  }

  private fun drawCutoutRect(canvas: Canvas, rect: Rect) {
    canvas.drawRect(rect, clearPaint)
  }
}
