package com.esri.agsextensions

/**
 * Holds geographic coordinate information
 *
 * @property lat latitude
 * @property lon longitude
 * @property ns string "N" or "S"
 * @property ew string "E" or "W"
 */
private data class Geographic(val lat: Double, val lon: Double, val ns: String, val ew: String)
