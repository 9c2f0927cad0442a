package com.esri.authentication

import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.CertificateCredential
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.SelfSignedResponse

/**
 * This class is like [AuthenticationChallengeResponse] but
 * it contains extra options to support continuing the chain of command and
 * falling back to the default challenge handler.
 */
sealed class CandidateAuthChallengeResponse<T> (
    private val action: AuthenticationChallengeResponse.Action?,
    private val param: T?
) {

    /**
     * Null only for ContinueWithNextHandler and ContinueWithDefaultHandling, whose action is null;
     * the chain relies on this to tell pass-through responses from final answers. Cancel yields a
     * CANCEL response with a null parameter. A new response object is built on every read.
     */
    val authenticationChallengeResponse: AuthenticationChallengeResponse?
        get() = action?.let { AuthenticationChallengeResponse(it, param) }

    /**
     * Continues with the given credential, which may be of any class derived from [Credential].
     *
     * @param T a class derived from Credential
     * @param credential a Credential
     */
    class ContinueWithCredential<T : Credential>(credential: T) :
        CandidateAuthChallengeResponse<T>(
            AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
            credential
        )

    /**
     * Continues after applying the given client certificate.
     * @param clientCert The client certificate credential the handler used to respond
     */
    class ContinueAfterApplyingClientCert(clientCert: CertificateCredential) : CandidateAuthChallengeResponse<CertificateCredential>(
        AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, clientCert)

    /**
     * Continues with the given response to a self-signed certificate.
     *
     * @param selfSignedResponse The self-signed response the handler used to respond
     */
    class ContinueWithSelfSignedResponse(selfSignedResponse: SelfSignedResponse) :
        CandidateAuthChallengeResponse<SelfSignedResponse>(AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE,
        selfSignedResponse)

    /** The handler cancelled the authentication process */
    object Cancel : CandidateAuthChallengeResponse<Unit>(AuthenticationChallengeResponse.Action.CANCEL, null)

    /** The candidate is telling the chain that the next candidate should attempt to handle the challenge. */
    object ContinueWithNextHandler : CandidateAuthChallengeResponse<Unit>(null, null)

    /** The candidate is telling the chain to call the default challenge handler in ArcGIS Runtime. */
    object ContinueWithDefaultHandling : CandidateAuthChallengeResponse<Unit>(null, null)
}
