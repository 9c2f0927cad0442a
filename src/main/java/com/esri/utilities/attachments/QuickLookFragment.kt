package com.esri.utilities.attachments

/**
 * Argument key for the quick look items. Writer and reader must use this same string.
 */
private const val ARG_QUICK_LOOK_ITEMS = "quickLookItems"
