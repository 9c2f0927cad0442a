/*
 * Declares a single hook that lets callers configure a supplied WebView.
 */
package com.esri.utilities

import android.webkit.WebView

interface WebviewContentProvider {
    fun configureWebView(webView:WebView)
}
