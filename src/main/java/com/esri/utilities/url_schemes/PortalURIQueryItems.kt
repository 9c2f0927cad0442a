package com.esri.utilities.url_schemes

import android.net.Uri

class PortalURIQueryItems(uri: Uri) {
    val portalUri : Uri

    // parse the query item and throw an error if it needs to be thrown
    init {
        val portalURLString = uri.getQueryParameter(PortalURLKey)
            ?: throw PortalURISchemaError.PortalURIRequred()

        try {
            val portalUri = Uri.parse(portalURLString)
            this.portalUri = if (portalUri.scheme != null) portalUri else Uri.parse("https://" + portalURLString)
        } catch (e: Exception) {
            throw PortalURISchemaError.InvalidURI()
        }
    }
}
