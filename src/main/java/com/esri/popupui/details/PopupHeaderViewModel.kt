package com.esri.popupui.details

import com.esri.popupui.R

/**
 * Section title row in the popup details list, e.g. above the related records.
 */
data class PopupHeaderViewModel(val title: String) : PopupDetailsContent {
    override val itemViewType: Int = R.layout.popup_details_header
}
