/*
 * Narrows a user's current capability to a workforce capability, offered both as observable
 * LiveData and as a settable property over currentCapability.
 */
package com.esri.workforce.workforce

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.esri.authentication.Capability
import com.esri.authentication.User
import com.esri.workforce.models.WorkforceCapability

/**
 * Null or non-workforce capabilities become null here instead of failing the cast.
 */
val User.currentWorkForceCapabilityLiveData: LiveData<WorkforceCapability?>
    get() = currentCapability.map { capability: Capability? -> capability as? WorkforceCapability }

var User.currentWorkForceCapability: WorkforceCapability?
    get() = currentCapability.value as? WorkforceCapability
    set(value) {
        currentCapability.value = value
    }
