package com.esri.workforce

/**
 * Top-level private, so visible only within this file.
 */
private const val ATTACHMENT_THUMBNAIL_SIZE = 400
