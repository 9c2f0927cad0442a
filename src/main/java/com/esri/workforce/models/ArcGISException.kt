/*
 * Exception types for ArcGIS failures; RuntimeError carries the underlying exception.
 */
package com.esri.workforce.models

sealed class ArcGISException : Exception() {
        data class RuntimeError(val exception: Exception) : RuntimeException()
}
