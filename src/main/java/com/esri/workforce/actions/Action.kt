package com.esri.workforce.actions

import android.content.Context
import android.graphics.drawable.Drawable

open class Action(val title: String, val image: Drawable?) {

    /**
     * Can be overridden if always enabled
     */
    open fun canExecute(context: Context): Boolean {
        // Returns false by default, so a plain Action is never executable unless a subclass
        // overrides this.
        return false
    }

    /**
     * Should be overridden
     */
    open fun execute(context: Context) {
    }
}
