package com.esri.utilities.extensions

import android.net.Uri

/**
 * Returns true if this URI and [uri] share the same host and port (authority).
 */
fun Uri.isSameHostAndPortAsUri(uri: Uri): Boolean {
    // A URI with a host never matches one without a host.
    if ((host != null) != (uri.host != null)) {
        return false
    }
    if (host != null && uri.host != null) {
        if (!host.equals(uri.host, ignoreCase = true)) return false
    }
    // Port is -1 when a URI does not state one, so an explicit default port does not match an
    // omitted one.
    return port == uri.port
}
