package com.esri.authentication

import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler

/**
 * Implement [CandidateAuthChallengeHandler] to participate in the system and respond to authentication challenges.
 * This object tracks the chain of participants and holds the default authentication challenge handler.
 */
internal object AuthChallengeHandlerChain {

    /**
     * Must be assigned before the chain empties or a challenge reaches the end of the chain; an
     * unassigned lateinit property throws on read.
     */
    lateinit var defaultChallengeHandler: DefaultAuthenticationChallengeHandler

    private val challengeHandlers = mutableListOf<CandidateAuthChallengeHandler>()

    private var challengeHandler: AuthenticationChallengeHandler? = null

    /**
     * Add a new authentication challenge handler to the chain. If the ContinueWithNextHandler
     * response is returned by a handler then the processing will continue with the next handler lower in the chain and
     * so forth until the authentication challenge is handled or the end of the chain is reached.  If the end of the
     * chain is reached the default authentication challenge handler in ArcGIS Runtime will be called.
     *
     * @param handler the authentication challenge handler to add
     * @param makeFirst toggles whether or not this is the first handler to be called (true) or the last (false, default)
     */
    fun addChallengeHandler(handler: CandidateAuthChallengeHandler, makeFirst: Boolean = false) {
        // Removing first means re-adding a handler moves it rather than listing it twice.
        challengeHandlers.remove(handler)
        if (makeFirst) {
            challengeHandlers.add(0, handler)
        } else {
            challengeHandlers.add(handler)
        }
        updateHandler()
    }

    /**
     * Remove an authentication challenge handler from the chain
     */
    fun removeChallengeHandler(handler: CandidateAuthChallengeHandler) {
        // Only a handler that was actually in the list triggers a handler update.
        if (challengeHandlers.remove(handler)) {
            updateHandler()
        }
    }

    private fun updateHandler() {
        if (challengeHandlers.isNotEmpty()) {
            // The wrapper is installed only once; later additions still take effect because
            // handleChallenge iterates the live list.
            if (challengeHandler == null) {
                challengeHandler = AuthenticationChallengeHandler { handleChallenge(it) }
                AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler)
            }
        } else {
            // With no handlers left, the runtime goes back to the default handler and a later
            // addition installs a new wrapper.
            challengeHandler = null
            AuthenticationManager.setAuthenticationChallengeHandler(defaultChallengeHandler)
        }
    }

    private fun handleChallenge(challenge: AuthenticationChallenge) : AuthenticationChallengeResponse {
        for (handler in challengeHandlers) {
            val response = handler.handleChallenge(challenge)
            when {
                response is CandidateAuthChallengeResponse.ContinueWithNextHandler -> continue
                // Stops at once, so handlers later in the list never see this challenge.
                response is CandidateAuthChallengeResponse.ContinueWithDefaultHandling -> break
                else -> response.authenticationChallengeResponse?.let { return it }
            }
        }
        // Reached when every handler passed, one asked for default handling, or the list is empty.
        return defaultChallengeHandler.handleChallenge(challenge)
    }
}
