/*
 * Pairs a title and content type with one identify result.
 */
package com.esri.identify

data class IdentifySection(
  val title: String,
  val contentType: IdentifiableContentType,
  val identifyResult: IdentifyResult
)
