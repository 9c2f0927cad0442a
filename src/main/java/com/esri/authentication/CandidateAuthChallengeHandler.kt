package com.esri.authentication

import com.esri.arcgisruntime.security.AuthenticationChallenge

/**
 * Handlers run in chain order, and the first response other than ContinueWithNextHandler decides
 * the outcome.
 */
internal interface CandidateAuthChallengeHandler {
    /**
     * The candidate should check if the challenge can be handled.
     *  [CandidateAuthChallengeResponse.ContinueWithNextHandler] should be returned to move on to
     *  the next handler if the challenge cannot be handled.
     *
     * @param challenge the challenge to evaluate and handle
     * @return [CandidateAuthChallengeResponse]
     */
    fun handleChallenge(challenge: AuthenticationChallenge): CandidateAuthChallengeResponse<*>
}
