/*
 * The shared type of every popup details list row.
 */
package com.esri.popupui.details

interface PopupDetailsContent
{
	// In the shown rows, this is the layout resource used for the row.
	val itemViewType: Int
}
