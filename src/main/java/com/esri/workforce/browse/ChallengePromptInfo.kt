/*
 * Bundles the details of a challenge to prompt for with an integer token.
 */
package com.esri.workforce.browse

data class ChallengePromptInfo(
    val processChallengeInfo: ProcessChallengeInfo,
    val token: Int
)
