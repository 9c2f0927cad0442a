/*
 * Marks rows that belong to the actions section of the popup details list.
 */
package com.esri.popupui.details

interface PopupActionContent : PopupDetailsContent
