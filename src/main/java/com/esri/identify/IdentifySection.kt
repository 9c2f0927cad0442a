package com.esri.identify

/**
 * Pairs a title and content type with one identify result.
 */
internal data class IdentifySection(
  val title: String,
  val contentType: IdentifiableContentType,
  val identifyResult: IdentifyResult
)
