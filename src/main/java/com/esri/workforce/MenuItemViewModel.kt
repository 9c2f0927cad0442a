/*
 * Bundles a menu entry's title, optional icon and a no-argument callback.
 */
package com.esri.workforce

import android.graphics.drawable.Drawable

data class MenuItemViewModel(
        val title: String,
        val icon: Drawable?,
        val callback: () -> Unit
)
