/*
 * A list row that renders the popup's custom HTML description in a WebView. The row reports
 * through isLoading while the page loads. configureWebView installs a client and then loads the
 * HTML. The client clears the loading flag when the page finishes and sends every link the user
 * follows to an external activity instead of the WebView.
 */
package com.esri.popupui.details

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.popupui.R
import com.esri.utilities.WebviewContentProvider
import com.esri.utilities.extensions.tryStartActivity

class PopupDescriptionViewModel(private val application: Application, val htmlText: String) : PopupDetailsContent, WebviewContentProvider
{
	// Starts true, so the row reports loading before any WebView is configured.
	private val _loading = MutableLiveData(true)
	val isLoading: LiveData<Boolean> = _loading

	override val itemViewType: Int = R.layout.popup_details_description_item

	override fun configureWebView(webView: WebView)
	{
		// The prefix adds a viewport that turns off zoom and styles that wrap long words and
		// shrink images to the view width. The closing html tag is appended at load time.
		val dataPrefix = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>" +
			"<head><style>html{word-wrap:break-word; font-family:sans-serif;} img{max-width: 100%;}</style></head><html>"

		_loading.value = true
		webView.webViewClient = object : WebViewClient()
		{
			override fun onPageFinished(view: WebView, url: String)
			{
				super.onPageFinished(view, url)
				_loading.value = false
				// Asks the parent for a new layout once the content has rendered.
				webView.parent.requestLayout()
			}

			override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)
			{
				super.onReceivedError(view, request, error)
			}

			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
			{
				val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
				// NEW_TASK is required because the activity is started from the Application
				// context rather than from an Activity.
				browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				application.tryStartActivity(browserIntent)
				// Returning true stops the WebView from loading the link itself.
				return true
			}
		}

		webView.loadDataWithBaseURL(null, dataPrefix + htmlText.trim() + "</html>", "text/html; charset=utf-8", "UTF-8", null)
	}
}
