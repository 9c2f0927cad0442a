package com.esri.utilities

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.ScrollingView
import androidx.databinding.BindingAdapter

/**
 * The navigation bar height in pixels.
 */
val Activity.navigationBarHeightPx: Int
  get() {
    // getMetrics gives the area usable by the app, while getRealMetrics gives the whole display.
    val phoneDisplayMetrics = DisplayMetrics().also {
      windowManager.defaultDisplay.getMetrics(it)
    }

    val absoluteDisplayMetrics = DisplayMetrics().also {
      windowManager.defaultDisplay.getRealMetrics(it)
    }

    val phoneHeightPixels = phoneDisplayMetrics.heightPixels

    // The height difference between the full display and the usable area is taken as the
    // navigation bar.
    return (absoluteDisplayMetrics.heightPixels - phoneHeightPixels).let {
      // A negative difference is clamped to 0.
      if (it > 0) it else 0
    }
  }

/**
 * Sets the [view]'s [ViewGroup.MarginLayoutParams.bottomMargin] to be the
 * navigation bar's height in pixels + [extraMargin].
 *
 * @param extraMargin additional margin added to the navigation bar's height
 */
@BindingAdapter("marginBottomFromNavigationBar")
fun bindMarginBottomFromNavigationBar(view: View, extraMargin: Float) {
  // Nothing changes unless the context is an Activity and the view has margin layout params.
  val activity = view.context as? Activity ?: return
  val marginLayoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return

  val marginBottom = activity.navigationBarHeightPx + extraMargin

  // Any fraction is truncated, e.g. 126 + 8.6 gives 134.
  marginLayoutParams.bottomMargin = marginBottom.toInt()
  // Reassigning the params makes the view apply the new margin.
  view.layoutParams = marginLayoutParams
}

/**
 * Sets the "Pressed" state of the [View] according to position of [scrollView] and the "Selected"
 * state of [separator].
 *
 * @param scrollView the [ScrollingView] required for checking `canScrollVertically()`
 * @param separator the [View] whose "Selected" state will be bound
 */
@BindingAdapter("scrollViewScrollPosition", "separatorView")
fun <T> View.bindElevationToScrollViewScrollPosition(scrollView: T, separator: View)
  where T : View, T : ScrollingView {

  scrollView.viewTreeObserver.addOnScrollChangedListener {
    // True when the content can still scroll up, meaning it is not at the top.
    val canScrollUp = scrollView.canScrollVertically(-1)
    isPressed = canScrollUp
    separator.isSelected = canScrollUp
  }
}

/**
 * Binds a long-click listener to the [View].
 *
 * @param action the action to perform on a long-click.
 */
@BindingAdapter("longPressListener")
fun View.longPressListener(action: () -> Unit) {
  isLongClickable = true
  setOnLongClickListener {
    action()
    // Returning true consumes the long click.
    true
  }
}

/**
 * Lets [contentProvider] configure the [WebView].
 *
 * @param contentProvider the [WebviewContentProvider] containing the logic to configure the
 * instance of [WebView].
 */
@BindingAdapter("webViewContentProvider")
fun WebView.webViewContentProvider(
  contentProvider: WebviewContentProvider
) {
  contentProvider.configureWebView(this)
}
