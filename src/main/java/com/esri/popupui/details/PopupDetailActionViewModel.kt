/*
 * A list row for one popup action with a title, an optional image, and the callback that
 * doItemAction runs.
 */
package com.esri.popupui.details

import android.graphics.drawable.Drawable
import com.esri.popupui.R

open class PopupDetailActionViewModel(
	val title: String,
	val image: Drawable?,
	val action: () -> Unit
) : PopupActionContent
{
	override val itemViewType: Int = R.layout.popup_details_action_view_model

	fun doItemAction()
	{
		action()
	}
}
