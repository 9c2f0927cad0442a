/*
 * Identify navigation result carrying one popup and a clearContent flag.
 */
package com.esri.workforce

import com.esri.arcgisruntime.mapping.popup.Popup

class ShowPopup(val popup: Popup, val clearContent: Boolean) : IdentifyNavigationResult()
