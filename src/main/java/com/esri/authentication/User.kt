/*
 * Holds a signed-in portal user's identity, portal details, analytics info and serialized
 * credential cache, plus state that exists only at run time. The @Transient lateinit fields are
 * not set by the constructor and must be assigned before they are read, as Portal.generateUser
 * does; reading one earlier throws.
 */
package com.esri.authentication

import androidx.lifecycle.MutableLiveData

import com.esri.analytics.UserAnalyticInfo
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.portal.Portal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class User(
    val fullname: String,
    val username: String,
    val siloIdentifier: String,
    val portalURL: String,
    var userAnalyticsInfo: UserAnalyticInfo?,
    val portalVersion: String?,
    private val userUnitSystem: UnitSystem?,
    var credential: String
) {

    @Transient
    lateinit var portal: Portal
    /**
     * A null userUnitSystem falls back to IMPERIAL through defaultUnitSystem.
     */
    val unitSystem: UnitSystem
        get() = userUnitSystem ?: defaultUnitSystem

    /**
     * This is false until analytics info has been set, for example by
     * UserService.setupAnalyticsForUser.
     */
    val allowsAnalytics: Boolean
        get() = userAnalyticsInfo != null

    @Transient
    lateinit var currentCapability: MutableLiveData<Capability>

    @Transient
    lateinit var scope: CoroutineScope

    @Transient
    lateinit var _isSyncingInBackground: MutableStateFlow<Boolean>
    val isSyncingInBackground: StateFlow<Boolean>
        get() = _isSyncingInBackground

    fun setSyncingInBackground(isSyncingInBackground: Boolean) {
        _isSyncingInBackground.value = isSyncingInBackground
    }

    companion object {
        private val defaultUnitSystem = UnitSystem.IMPERIAL
    }
}
