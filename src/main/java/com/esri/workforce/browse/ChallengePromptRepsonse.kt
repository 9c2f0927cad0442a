/*
 * Holds a prompt's answer: an optional credential, an optional username and an integer token.
 */
package com.esri.workforce.browse

import com.esri.arcgisruntime.security.UserCredential

data class ChallengePromptRepsonse(
    val userCredential: UserCredential?,
    val username: String?,
    val token: Int
)
