package com.esri.search

/**
 * Log tag, private to this file.
 */
private const val TAG = "SearchService"
