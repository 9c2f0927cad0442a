/*
 * Checks the exception classifiers, which look at error code, error domain and the cause's type or
 * message, and checks explanation, which joins messages from the error and its cause.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain
import com.esri.arcgisruntime.io.HttpResponseException
import com.esri.arcgisruntime.io.JsonEmbeddedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuntimeErrorChecksTest {
    private fun error(code: Int, cause: Throwable?, domain: ErrorDomain = ErrorDomain.ARCGIS_RUNTIME) =
        ArcGISRuntimeException(code, domain, "Request failed.", "Try again.", cause)

    @Test
    fun errorsAreTakenApartByCodeDomainAndCause() {
        val noAccess = Exception("invalid_request: You do not have permissions to access this application.")
        // A permission error needs code 22, the runtime domain and a cause with that message;
        // changing any one of these gives false, and such an error is not also a public-user
        // error.
        assertTrue((error(22, noAccess) as Exception).isPermissionError())
        assertFalse(error(21, noAccess).isPermissionError())
        assertFalse(error(22, noAccess, ErrorDomain.ARCGIS_SERVER).isPermissionError())
        assertFalse(error(22, null).isPermissionError())
        assertFalse(error(22, noAccess).isPublicUserError())

        // isReplicaDoesNotExistError holds for code 22 with a 404 cause; a 500 cause or no cause
        // gives false.
        assertTrue(error(22, HttpResponseException(404, "Not Found")).isReplicaDoesNotExistError())
        assertFalse(error(22, HttpResponseException(500, "Server Error")).isReplicaDoesNotExistError())
        assertFalse(error(22, null).isReplicaDoesNotExistError())

        // Only a JSON error with code 498 whose message names a refresh token counts; a plain
        // exception with the same words does not.
        assertTrue(JsonEmbeddedException(498, "Invalid refresh_token").isInvalidTokenError())
        assertFalse(JsonEmbeddedException(498, "Invalid token").isInvalidTokenError())
        assertFalse(Exception("refresh_token").isInvalidTokenError())
    }

    @Test
    fun explanationJoinsCauseAndAdditionalMessages() {
        val inner = ArcGISRuntimeException(7, ErrorDomain.ARCGIS_SERVER, "Token expired.", "Sign in again.", null)
        // With a cause, the cause's message and additional message come first and the outer
        // message is dropped; without a cause, the outer message and additional message stand
        // alone.
        assertEquals("Token expired. : Sign in again. : Try again.", error(22, inner).explanation)
        assertEquals("Request failed. : Try again.", error(22, null).explanation)
    }
}
