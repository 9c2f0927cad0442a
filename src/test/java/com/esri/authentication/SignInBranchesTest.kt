/*
 * Drives SignInViewModel through failing and succeeding sign-ins, then checks the portal version
 * and licence helpers against portals served from files. A subclass records each success or
 * failure callback, and nextOutcome runs the main looper until one arrives. The credential handler
 * decides which password each challenge gets, so each branch is set up before loadPortal is
 * called.
 */
package com.esri.authentication

import android.os.Looper
import com.esri.agsextensions.LicenseValidationError
import com.esri.agsextensions.fetchPortalVersion
import com.esri.agsextensions.isCancellationError
import com.esri.agsextensions.validateLicense
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.utilities.ResultOf
import java.io.File
import java.net.UnknownHostException
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SignInBranchesTest {
    /**
     * Calls the real callbacks first, then records the user name on success or the error on
     * failure.
     */
    private class Recording : SignInViewModel(RuntimeEnvironment.getApplication()) {
        val outcomes = mutableListOf<Any>()
        override fun didAuthenticatePortal(portal: Portal) {
            super.didAuthenticatePortal(portal)
            outcomes += portal.user!!.username
        }
        override fun failedToAuthenticatePortal(portal: Portal, error: Exception) {
            super.failedToAuthenticatePortal(portal, error)
            outcomes += error
        }
        fun nextOutcome(): Any {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
            // before giving up.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (outcomes.isNotEmpty()) return outcomes.removeAt(0)
                Thread.sleep(10)
            }
            fail("no outcome")
            // fail always throws; this line only gives the function an ending that Kotlin accepts
            // without a return value.
            throw IllegalStateException()
        }
    }

    /** Answers the prompt's challenges with [passwords] in turn, then cancels. */
    private fun answer(vararg passwords: String) = AuthenticationManager.setAuthenticationChallengeHandler { challenge ->
        passwords.getOrNull(challenge.failureCount - 1)?.let { AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", it)) }
            ?: AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
    }

    @Test
    fun signInStopsAtAnUnknownHostOrACancelAfterAWrongPasswordAndRemembersThePortalItSignedInto() {
        System.setProperty("stubs.server", File("../stubs/sample-server").absolutePath)
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(RuntimeEnvironment.getApplication())) {}
        val viewModel = Recording()

        viewModel.loadPortal("nowhere.example.com")
        val versionCheck = viewModel.nextOutcome() as SignInException.VersionCheckFailed
        // A host that cannot be resolved fails at the version check, which keeps the URL as typed
        // and the lookup error.
        assertTrue(versionCheck.url == "nowhere.example.com" && versionCheck.exception is UnknownHostException)

        // The n-th challenge gets the n-th password, indexed by failureCount minus one; past the
        // end of the list the challenge is cancelled.
        answer("wrong")
        viewModel.loadPortal("http://portal.example.com/portal")
        assertTrue((viewModel.nextOutcome() as Exception).isCancellationError())
        // A cancelled sign-in does not add the portal to the recent URIs.
        assertTrue("https://portal.example.com/portal" !in UserService.recentURIs)

        // a wrong password asks again
        answer("wrong", "portal-worker-pw")
        viewModel.loadPortal("portal.example.com/portal")
        assertEquals("portal_worker", viewModel.nextOutcome())
        // The URL given without a scheme is stored with https, which is the same form the
        // cancelled http attempt was checked against.
        assertEquals("https://portal.example.com/portal", UserService.recentURIs.last())
        // isSigningIn is back to false once the outcome is in.
        assertEquals(false, viewModel.isSigningIn.value)
    }

    @Test
    fun portalVersionIsReadAsTextAndTheLicenceCheckAlwaysRefuses() = runBlocking {
        val server = Files.createTempDirectory("server").toFile()
        server.resolve("old.example.com/sharing/rest/portals").apply { mkdirs() }
            .resolve("self.json").writeText("""{"currentVersion": 6.4}""")
        server.resolve("bare.example.com/sharing/rest/portals").apply { mkdirs() }.resolve("self.json").writeText("{}")
        // One temporary root serves the sample portal's files together with the two written hosts.
        File("../stubs/sample-server/portal.example.com").copyRecursively(server.resolve("portal.example.com"))
        System.setProperty("stubs.server", server.absolutePath)

        assertEquals(ResultOf.Success("10.1"), Portal("https://portal.example.com/portal").fetchPortalVersion())
        // A version written as a JSON number comes back as its text, and a portal with no version
        // gives Success(null), not a failure.
        assertEquals(ResultOf.Success("6.4"), Portal("https://old.example.com").fetchPortalVersion())
        assertEquals(ResultOf.Success(null), Portal("https://bare.example.com").fetchPortalVersion())
        val unreachable = Portal("https://nowhere.example.com").fetchPortalVersion() as ResultOf.Failure
        // Only the unreachable portal gives a Failure, and it carries the lookup error.
        assertTrue(unreachable.exception is UnknownHostException)

        // The reachable portal's licence check succeeds with false; the unreachable one fails with
        // a RuntimeError.
        assertEquals(ResultOf.Success(false), Portal("https://portal.example.com/portal").validateLicense("client"))
        val noHost = Portal("https://nowhere.example.com").validateLicense("client") as ResultOf.Failure
        assertTrue(noHost.exception is LicenseValidationError.RuntimeError)
    }
}
