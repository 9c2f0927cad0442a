package com.esri.utilities.attachments

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A custom viewpager with a fix for invalid pointer errors with certain images.
 */
class ImageViewPager : ViewPager {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns false, leaving the event to the children, when the superclass throws
     * IllegalArgumentException for an invalid pointer.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var allow = false

        try {
            allow = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
           // not concerned with exception, only to manage when an invalid pointer exception occurred.
        }

        return allow
    }

}
