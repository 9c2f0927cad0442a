/*
 * Checks two parts of the URL scheme handling: each partner app's canOpen answers from what the
 * package manager resolves, and PortalURIQueryItems reads the portal address out of the app's own
 * scheme and universal links. Only the collector scheme is given a resolving activity, so it alone
 * reports true.
 */
package com.esri.utilities.url_schemes

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class URLSchemesTest {

    @Test
    fun eachSchemeOpensOnlyWhenItsAppIsInstalled() {
        val context = RuntimeEnvironment.getApplication()
        val partner = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "partner.collector"; name = "Main" }
        }
        shadowOf(context.packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(CollectorURLScheme.scheme)), partner)

        assertTrue(CollectorURLScheme.canOpen(context))
        assertFalse(NavigatorURLScheme.canOpen(context))
        assertFalse(Survey123URLScheme.canOpen(context))
        assertFalse(ExplorerURLScheme.canOpen(context))
    }

    @Test
    fun portalLinkIsReadBackWithHttpsAddedWhenSchemeIsMissing() {
        val bare = PortalURIQueryItems(Uri.parse(WorkforceURLScheme.scheme + "?portalURL=myorg.example.com/portal"))
        assertEquals("https://myorg.example.com/portal", bare.portalUri.toString())
        val full = PortalURIQueryItems(Uri.parse(WorkforceURLScheme.universal + "?portalURL=http%3A%2F%2Fgis.example.org"))
        assertEquals("http://gis.example.org", full.portalUri.toString())

        // With no portalURL query parameter the constructor throws PortalURIRequred.
        val missing = runCatching { PortalURIQueryItems(Uri.parse(WorkforceURLScheme.universal + "?portal=x")) }
        assertTrue(missing.exceptionOrNull() is PortalURISchemaError.PortalURIRequred)
    }
}
