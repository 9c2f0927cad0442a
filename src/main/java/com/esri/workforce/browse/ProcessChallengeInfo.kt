package com.esri.workforce.browse

import com.esri.arcgisruntime.security.AuthenticationChallenge

/** Helper data class for holding info while prompting for a username/password. */
data class ProcessChallengeInfo(
    val challenge: AuthenticationChallenge,
    val layerName: String,
    val initialUsername: String?
)
