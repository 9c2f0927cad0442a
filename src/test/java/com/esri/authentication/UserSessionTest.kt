/*
 * Checks that a portal sign-in survives a simulated restart. Portal requests are answered from a
 * local stub folder, and the user service is set up with a shared-preferences store. Sign-in goes
 * through a challenge handler that counts how often it is asked for credentials. The test then
 * wipes the in-memory user and the credential cache and sets the service up again. The restored
 * user must equal the signed-in one, and loading its portal must not prompt again.
 */
package com.esri.authentication

import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserSessionTest {

    @Test
    fun signedInSessionIsSavedAndRestoredOnTheNextStart() = runBlocking {
        // Portal requests in this test are read from files under this folder instead of the
        // network.
        System.setProperty("stubs.server", File("../stubs/sample-server").absolutePath)
        val context = RuntimeEnvironment.getApplication()
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(context)) {}
        var prompts = 0
        AuthenticationManager.setAuthenticationChallengeHandler {
            prompts++
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", "portal-worker-pw"))
        }
        val portal = Portal("https://portal.example.com/portal", true).apply { load() }
        val signedIn = UserService.generateUserFromPortal(portal)!!
        assertEquals("portal_worker@portal.example.com_portal", signedIn.siloIdentifier)

        // the next start: nothing left in memory
        UserService.user = null
        AuthenticationManager.CredentialCache.clear()
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(context)) {}

        val restored = UserService.user!!
        assertEquals(signedIn, restored)
        // the restored credential signs in again without asking
        Portal(restored.portalURL, true).load()
        // The total stays at one: only the first sign-in asked, and the reload after the restart
        // used the restored credential.
        assertEquals(1, prompts)
    }
}
