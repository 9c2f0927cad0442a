/*
 * Exception types for license validation; RuntimeError wraps its underlying exception.
 */
package com.esri.agsextensions

sealed class LicenseValidationError : Exception() {
    class PortalURLMissing : LicenseValidationError()
    class RuntimeError(val error: Exception) : LicenseValidationError()
    class InvalidJSON : LicenseValidationError()
}
