package com.esri.workforce.browse

/**
 * Prompts the user to answer a challenge and processes it.
 * */
class PromptAndProcessChallengeReference(private val fragment: MapBrowseFragment): (ChallengePromptInfo) -> Unit {
    /**
     * Forwards each prompt to the fragment, which must still be held here.
     */
    override fun invoke(promptInfo: ChallengePromptInfo) = fragment.promptAndProcessChallenge(promptInfo)
}
