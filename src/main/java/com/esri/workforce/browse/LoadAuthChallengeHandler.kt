/*
 * Answers authentication challenges raised while a service feature table loads by asking a
 * callback to prompt the user, blocking the calling thread until the answer arrives. Challenges
 * from any other resource are cancelled without prompting. The username from an answer that
 * carries a credential is remembered and passed into the next prompt.
 */
package com.esri.workforce.browse

import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.authentication.CandidateAuthChallengeHandler
import com.esri.authentication.CandidateAuthChallengeResponse
import kotlinx.coroutines.runBlocking

internal class LoadAuthChallengeHandler(private val callbacks: Callbacks): CandidateAuthChallengeHandler {

    interface Callbacks {
        suspend fun promptAndProcessChallenge(processChallengeInfo: ProcessChallengeInfo): ChallengePromptRepsonse
    }

    /**
     * Kept across challenges and updated only when a prompt returns a credential.
     */
    private var lastEnteredUserName: String? = null

    override fun handleChallenge(challenge: AuthenticationChallenge): CandidateAuthChallengeResponse<*> {
        val remoteResource = challenge?.remoteResource ?: return CandidateAuthChallengeResponse.Cancel
        // A missing resource, or one that is not a feature table, is cancelled at once.
        val featureTable = remoteResource as? ServiceFeatureTable ?: return CandidateAuthChallengeResponse.Cancel
        val processChallengeInfo = ProcessChallengeInfo(
            challenge, featureTable.displayName, lastEnteredUserName
        )
        // Blocks the calling thread until the user has answered the prompt
        val promptResponse = runBlocking {
            callbacks.promptAndProcessChallenge(processChallengeInfo)
        }
        return if (promptResponse.userCredential != null) {
            lastEnteredUserName = promptResponse.username
            CandidateAuthChallengeResponse.ContinueWithCredential(promptResponse.userCredential)
        } else {
            // A null credential cancels the challenge and leaves the remembered username
            // unchanged.
            CandidateAuthChallengeResponse.Cancel
        }
    }
}
