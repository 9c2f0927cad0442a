/*
 * Declares one string constant, VIEW_MODEL_KEY, whose value matches its own name.
 */
@file:JvmName("PopupMediaViewModelKt")

package com.esri.popupui.media

const val VIEW_MODEL_KEY = "VIEW_MODEL_KEY"
