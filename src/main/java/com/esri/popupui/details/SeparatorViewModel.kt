/*
 * A divider row that can sit in either the content or the actions section.
 */
package com.esri.popupui.details

import com.esri.popupui.R

class SeparatorViewModel : PopupDetailsContent, PopupActionContent
{
	override val itemViewType: Int = R.layout.popup_detail_separator
}
