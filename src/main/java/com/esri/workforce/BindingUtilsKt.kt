/*
 * Supplies data binding adapters that react to bound values. A download button's icon follows an
 * offline item's status, and a view slides out when a flag turns true. Views can also gain padding
 * from system window insets, added on top of the padding they started with and recomputed each
 * time insets are applied.
 */
@file:JvmName("BindingUtilsKt")

package com.esri.workforce

import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.BindingAdapter
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.doOnApplyWindowInsetsTrackingPadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton

@BindingAdapter("downloadStatusImage")
fun MaterialButton.setDownloadStatusImage(status: OfflineItemStatus) {

    // Resource ID 0 clears the icon while downloading; any status other than OnDevice or
    // Downloading shows the download icon.
    setIconResource(when (status) {
        is OfflineItemStatus.OnDevice -> R.drawable.ic_more_vert
        is OfflineItemStatus.Downloading -> 0 // empty
        else -> R.drawable.ic_file_download
    })

}

@BindingAdapter("startAnimateOut")
fun View.bindStartAnimateOut(start: Boolean) {

    if (!start) {
        return
    }

    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_left)

    startAnimation(animation)
}

/**
 * With requireAll false, an unset attribute arrives as false, so that side keeps only its starting
 * padding; e.g. starting top 8 with a top inset of 24 gives top padding 32 when applyTop is true.
 */
@BindingAdapter(
    "paddingLeftSystemWindowInsets",
    "paddingTopSystemWindowInsets",
    "paddingRightSystemWindowInsets",
    "paddingBottomSystemWindowInsets",
    requireAll = false,
)
fun applySystemWindowPadding(
    view: View,
    applyLeft: Boolean,
    applyTop: Boolean,
    applyRight: Boolean,
    applyBottom: Boolean)
{

    view.doOnApplyWindowInsetsTrackingPadding { windowInsets, startingPadding ->
        if (!windowInsets.hasSystemWindowInsets()) {
            return@doOnApplyWindowInsetsTrackingPadding
        }

        val left = if (applyLeft) windowInsets.systemWindowInsetLeft else 0
        val top = if (applyTop) windowInsets.systemWindowInsetTop else 0
        val right = if (applyRight) windowInsets.systemWindowInsetRight else 0
        val bottom = if (applyBottom) windowInsets.systemWindowInsetBottom else 0

        view.setPadding(
            startingPadding.left + left,
            startingPadding.top + top,
            startingPadding.right + right,
            startingPadding.bottom + bottom
        )

    }

}

@BindingAdapter("behavior_applyTopSystemWindowInset")
fun applySystemTopWindowPaddingToBottomSheet(view: View, apply: Boolean) {

    if (!apply) {
        return
    }

    view.doOnApplyWindowInsetsTrackingPadding { windowInsets, startingPadding ->
        if (!windowInsets.hasSystemWindowInsets()) {
            return@doOnApplyWindowInsetsTrackingPadding
        }

        // The sheet's expanded offset matches the top inset, and the same inset is added to the
        // starting bottom padding while the other sides keep their current padding.
        BottomSheetBehavior.from(view).expandedOffset = windowInsets.systemWindowInsetTop

        val bottom = startingPadding.bottom + windowInsets.systemWindowInsetTop

        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

}
