/*
 * Classifies and describes failures reported by the mapping runtime. Each Exception-level check
 * narrows to the runtime exception type, or to JsonEmbeddedException for the token check, and
 * returns false for anything else. Most runtime-level checks require error code 22 in the
 * ARCGIS_RUNTIME domain and then inspect the cause: its message text, its HTTP status or its type.
 * The explanation property builds a readable message from the cause first and then from the
 * exception itself. The checks share no state and can be called in any order.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.io.HttpResponseException
import com.esri.arcgisruntime.io.JsonEmbeddedException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * More specific error message than localizedMessage.
 */
val ArcGISRuntimeException.explanation: String
    get() {
        // Fall back on localizedMessage and additionalMessage.
        var result: String? = this.cause?.let {
            // This may be null, in which case only the additional message, if any, is used.
            val baseMessage = it.localizedMessage
            // Only runtime exceptions carry an additionalMessage; any other cause contributes just
            // its base message.
            val additionalMessage = (it as? ArcGISRuntimeException)?.additionalMessage
            // Example: base "Request failed" and additional "token expired" give "Request failed :
            // token expired"; a null base gives just the additional text; both null gives null.
            additionalMessage?.let { am -> if (baseMessage != null) "$baseMessage : $am" else am } ?: baseMessage
        }
        // The exception's own localizedMessage is used only when the cause yields nothing.
        result = result ?: this.localizedMessage
        // The outer additionalMessage is appended last, so a cause giving "A : B" plus an own
        // additional "C" yields "A : B : C".
        result = this.additionalMessage?.let { if (result != null) "$result : $it" else it } ?: result
        // Callers always receive a string, which is empty when no message exists anywhere.
        return result ?: ""
    }

/**
 * Whether the exception reports that the user does not have permission to access the application.
 */
fun Exception.isPermissionError() = (this as? ArcGISRuntimeException)?.isPermissionError() ?: false

/**
 * Both marker phrases must appear in the cause's message; a null cause or null message yields
 * false.
 */
fun ArcGISRuntimeException.isPermissionError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.run { contains("invalid_request") && contains("You do not have permissions to access this application.") }
            ?: false

/**
 * Any exception that is not a runtime exception yields false.
 */
fun Exception.isAccountNotInAgolError() = (this as? ArcGISRuntimeException)?.isAccountNotInAgolError() ?: false

/**
 * Uses the same code and domain gate as the permission check and differs only in the second
 * expected phrase.
 */
fun ArcGISRuntimeException.isAccountNotInAgolError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.run { contains("invalid_request") && contains("Unable to sign the user in. Please use create an account option.") }
            ?: false

fun Exception.isAccountNotInOrgError() = (this as? ArcGISRuntimeException)?.isAccountNotInOrgError() ?: false

fun ArcGISRuntimeException.isAccountNotInOrgError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.run { contains("invalid_request") && contains("Joining this organization is supported by invitation only, you need to receive an invitation from the administrator.") }
            ?: false

fun Exception.isPublicUserError() = (this as? ArcGISRuntimeException)?.isPublicUserError() ?: false

/**
 * Needs a single marker substring, unlike the checks above that require two phrases.
 */
fun ArcGISRuntimeException.isPublicUserError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.contains("public_account_access_denied")
            ?: false

fun Exception.isInsufficientUserLevelError() = (this as? ArcGISRuntimeException)?.isInsufficientUserLevelError() ?: false

fun ArcGISRuntimeException.isInsufficientUserLevelError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.contains("insufficient_user_level")
            ?: false

fun Exception.isReplicaDoesNotExistError(): Boolean =
    (this as? ArcGISRuntimeException)?.isReplicaDoesNotExistError() ?: false

/**
 * The cause must be an HttpResponseException with status 404; any other cause type gives false
 * even when code and domain match.
 */
fun ArcGISRuntimeException.isReplicaDoesNotExistError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            (this.cause as? HttpResponseException)?.run { statusCode == 404 } ?: false

/**
 * Compares domain and code only, without looking at the cause; arguments are domain first, then
 * code.
 */
fun ArcGISRuntimeException.matches(domain: ArcGISRuntimeException.ErrorDomain, code: Int) =
    this.errorDomain == domain && this.errorCode == code

/**
 * Whether a CancellationException or cause of an ArcGISRuntimeException is a CancellationException.
 */
fun Exception.isCancellationError(): Boolean =
    (this is CancellationException || this.cause is CancellationException) ||
            (this as? ArcGISRuntimeException)?.isCancellationError() ?: false

/**
 * Whether an ArcGISRuntimeException likely represents a cancellation of a task.
 */
fun ArcGISRuntimeException.isCancellationError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause?.message
                ?.run { contains("access_denied") && contains("The user denied your request.") }
                ?: false

/**
 * Whether an ArcGISRuntimeException likely represents an SSL connection failure.
 */
fun Exception.isSSLConnectionError(): Boolean = (this as? ArcGISRuntimeException)?.isSSLConnectionError() ?: false

/**
 * Whether an ArcGISRuntimeException likely represents an SSL connection failure.
 */
fun ArcGISRuntimeException.isSSLConnectionError() =
    this.errorCode == 22 &&
            this.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
            this.cause is SSLHandshakeException

/**
 * Whether a JsonEmbeddedException likely represents an invalid OAuth token.
 */
fun Exception.isInvalidTokenError(): Boolean = (this as? JsonEmbeddedException)?.isInvalidTokenError() ?: false

/**
 * Whether a JsonEmbeddedException likely represents an invalid OAuth token.
 */
fun JsonEmbeddedException.isInvalidTokenError(): Boolean =
    this.code == 498 && this.message?.contains("refresh_token") ?: false
