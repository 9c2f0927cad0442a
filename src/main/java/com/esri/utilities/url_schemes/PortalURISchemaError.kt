/*
 * Errors raised when a portal URL query parameter is absent or unparseable.
 */
package com.esri.utilities.url_schemes

sealed class PortalURISchemaError : Exception() {
    class PortalURIRequred: PortalURISchemaError()
    class InvalidURI: PortalURISchemaError()
}
