package com.esri.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.children
import kotlin.math.abs

/**
 * A list row whose front view can be swiped sideways to reveal a view locked behind it:
 * [startLockedView] when swiped toward the end, [endLockedView] when swiped toward the start.
 * Releasing past half the row's width runs [onSwipeStart] or [onSwipeEnd]; the front view then
 * slides back. A side without a locked view does not move.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var startLockedView: View? = null
        set(value) {
            field = value
            value?.visibility = INVISIBLE
        }

    var endLockedView: View? = null
        set(value) {
            field = value
            value?.visibility = INVISIBLE
        }

    var onSwipeStart: (() -> Unit)? = null

    var onSwipeEnd: (() -> Unit)? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false

    /**
     * The view that moves: the top-most child that is not a locked view.
     */
    private val frontView: View?
        get() = children.lastOrNull { it != startLockedView && it != endLockedView }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!isDragging) startDragIfHorizontal(event)
        }
        return isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) startDragIfHorizontal(event)
                if (isDragging) moveFrontView(event.x - downX)
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) release()
                isDragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) slideBack()
                isDragging = false
            }
        }
        return true
    }

    private fun startDragIfHorizontal(event: MotionEvent) {
        val dx = abs(event.x - downX)
        if (dx > touchSlop && dx > abs(event.y - downY)) {
            isDragging = true
            // The list must not scroll while the row is dragged.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * In a right-to-left layout the start side is on the right, so the offset's sign is flipped.
     */
    private fun isTowardEnd(offset: Float) =
        if (layoutDirection == LAYOUT_DIRECTION_RTL) offset < 0 else offset > 0

    private fun moveFrontView(offset: Float) {
        val front = frontView ?: return
        val revealed = if (isTowardEnd(offset)) startLockedView else endLockedView
        val allowed = if (offset == 0f || revealed == null) 0f else offset.coerceIn(-width.toFloat(), width.toFloat())
        front.translationX = allowed
        startLockedView?.visibility = if (allowed != 0f && revealed == startLockedView) VISIBLE else INVISIBLE
        endLockedView?.visibility = if (allowed != 0f && revealed == endLockedView) VISIBLE else INVISIBLE
    }

    private fun release() {
        val offset = frontView?.translationX ?: return
        if (abs(offset) >= width / 2f) {
            if (isTowardEnd(offset)) onSwipeStart?.invoke() else onSwipeEnd?.invoke()
        }
        slideBack()
    }

    private fun slideBack() {
        frontView?.animate()?.translationX(0f)?.withEndAction {
            startLockedView?.visibility = INVISIBLE
            endLockedView?.visibility = INVISIBLE
        }?.start()
    }
}
