package com.esri.workforce

import androidx.lifecycle.LiveDataScope

import com.esri.workforce.models.Assignment

/**
 * Each emit sends one value: the description, or the looked-up location when it is null or empty.
 */
class LocationLiveDataEmitter(private val assignment: Assignment,
                              private val model: AssignmentDetailsViewModel) {
  // Falls back to looking up the location when the assignment has no location description.
  suspend fun emit(scope: LiveDataScope<String?>) =
      scope.emit(assignment.locationDescription.takeIf { it.isNullOrEmpty() == false }
          ?: model.findLocation())
}
