package com.esri.utilities

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.view.ScrollingView
import androidx.core.view.children

/**
 * Returns this view and scrolling descendants: itself first, then direct children, then deeper
 * levels; a scrolling child that is a ViewGroup also reappears through its own recursion.
 */
fun ViewGroup.allViewsOfScrollView(): Sequence<View> {
    val mutableList = mutableListOf<View>()
    // if this item is a scroll-view, return it
    if (this is ScrollView || this is ScrollingView) mutableList += this
    // if the children include a scroll-view, return those
    mutableList += children.mapNotNull { it as? ScrollingView }
        .mapNotNull { it as? View }
    // if the children include a scroll-view, return those too
    mutableList += children.mapNotNull { it as? ScrollView }
    // if the children contain scroll views further down, return those too
    mutableList += children.mapNotNull { it as? ViewGroup }
        .flatMap { it.allViewsOfScrollView() }
        .toList()

    // The list is built eagerly, so later changes to the hierarchy are not reflected.
    return mutableList.asSequence()
}
