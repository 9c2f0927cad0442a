/*
 * Holds the display fields for the details sheet, taken from a portal item's JSON and an optional
 * thumbnail bitmap, and loads the item's HTML description into a web view. Call setup before
 * configureWebView, because both read the parsed item.
 */
package com.esri.workforce.browse

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.AndroidViewModel
import com.esri.utilities.WebviewContentProvider
import com.esri.utilities.extensions.tryStartActivity
import com.esri.workforce.models.LocalPortalItem
import com.google.gson.Gson
import java.text.DateFormat

class MapDetailsViewModel(application: Application) : AndroidViewModel(application),
    WebviewContentProvider {

    var summary: String? = null
    var created: String? = null
    var hasDescription: Boolean = false
    var thumbnail: Drawable? = null
    var title: String? = null

    private var portalItem: LocalPortalItem? = null

    fun setup(portalItemJson: String, thumbnail: Bitmap?) {
        try {
            // A parse failure is swallowed, so portalItem keeps its earlier value, which is null
            // on first use, and the fields below are not filled.
            portalItem = Gson().fromJson(portalItemJson, LocalPortalItem::class.java)
        } catch (e: Exception) {
            //No-op
        }
        thumbnail?.let {
            this.thumbnail = BitmapDrawable(getApplication<Application>().resources, it)
        }
        portalItem?.let {
            title = it.title
            summary = it.snippet
            hasDescription = it.description.isNotEmpty()
            // The date uses the default locale's date-only format, with no time of day.
            created = DateFormat.getDateInstance().format(it.created.time)
        }
    }

    override fun configureWebView(webView: WebView) {
        // With no description, the web view gets neither a client nor any content.
        if (portalItem?.description.isNullOrEmpty()) {
            return
        }

        val mime = "text/html; charset=utf-8"
        var encoding: String? = "UTF-8"
        var htmlContent =
            "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>" +
                    "<head><style>html{word-wrap:break-word; font-family:sans-serif;} img{max-width: 100%;}</style></head><html>"
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Asks the parent for a new layout so the container can re-measure once the
                // content has rendered.
                webView.parent.requestLayout()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                //Launch url in browser
                val implicit = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                implicit.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                getApplication<Application>().tryStartActivity(implicit)
                // Returning true stops the web view itself from navigating, so every tapped link
                // is handed to ACTION_VIEW. NEW_TASK is set because the activity is started from
                // the application context.
                return true
            }
        }
        htmlContent += portalItem?.description?.trim() ?: ""
        htmlContent += "</html>"
        // The trimmed description sits between the fixed viewport/style prefix and the closing
        // tag, and it is loaded with no base URL.
        webView.loadDataWithBaseURL(null, htmlContent, mime, encoding, null)
    }
}
