package com.esri.utilities

import android.graphics.Rect
import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat

/**
 * Provides access to a [View] [WindowInsets] as soon as the view is attached to a window.
 * When attached, will request the fetching of a [WindowInsets].
 *
 * The [WindowInsets] will be dispatched to the provided listener together with the view's
 * initial padding, captured when this function is called. The insets are passed on unchanged.
 */
fun View.doOnApplyWindowInsetsTrackingPadding(onApplyInsets: (WindowInsets, Rect) -> Unit) {
    // Create a snapshot of the view's padding state
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    // Replaces any listener already on this view. The callback always receives the padding
    // captured at call time, so repeated insets don't add up.
    setOnApplyWindowInsetsListener { _, insets ->
        onApplyInsets(insets, initialPadding)
        // Return the insets
        insets
    }

    // request some when the view is attached
    if (ViewCompat.isAttachedToWindow(this)) {
        // Already attached, so no attach event will arrive; request now.
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so insets are requested on the first attach only.
                removeOnAttachStateChangeListener(this)
                requestApplyInsets()
            }
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
