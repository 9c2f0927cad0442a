/*
 * Asks the user in a yes/no dialog how to handle an expired token, and suspends until they answer.
 * expiredTokenChallengeResponse creates a CompletableDeferred, shows the prompt on the main
 * dispatcher, then awaits the deferred. The prompt's first callback completes it with
 * ContinueWithDefaultHandling and the other two with Cancel.
 */
package com.esri.workforce.browse

import androidx.appcompat.app.AlertDialog
import com.esri.authentication.CandidateAuthChallengeResponse
import com.esri.utilities.extensions.yesNoPrompt
import com.esri.workforce.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.expiredTokenChallengeResponse(
        fragment: MapBrowseFragment
): CandidateAuthChallengeResponse<*> = CompletableDeferred<CandidateAuthChallengeResponse<*>>().also { deferred ->
    withContext(Dispatchers.Main) {
        // withContext returns once the dialog is shown, not when it is answered; the await after
        // this block does the waiting.
        showExpiredTokenPrompt(fragment, this@expiredTokenChallengeResponse, deferred)
    }
}.await()

/**
 * The first callback completes the deferred from a coroutine launched on the caller's scope, and
 * the other two complete it directly; once it is completed, any later completion has no effect.
 */
private fun showExpiredTokenPrompt(
        fragment: MapBrowseFragment,
        scope: CoroutineScope,
        deferred: CompletableDeferred<CandidateAuthChallengeResponse<*>>
): AlertDialog = fragment.yesNoPrompt(
        fragment.getString(R.string.dialog_alert_expired_token_title),
        fragment.getString(R.string.dialog_alert_expired_token_message),
        fragment.getString(R.string.dialog_alert_expired_token_positive_button_text),
        fragment.getString(R.string.dialog_alert_expired_token_negative_button_text),
        { scope.launch { deferred.complete(CandidateAuthChallengeResponse.ContinueWithDefaultHandling) } },
        { deferred.complete(CandidateAuthChallengeResponse.Cancel) },
        { deferred.complete(CandidateAuthChallengeResponse.Cancel) }
)
