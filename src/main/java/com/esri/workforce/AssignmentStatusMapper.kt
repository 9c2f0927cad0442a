/*
 * Maps an assignment to its current status by calling getStatus on it.
 */
package com.esri.workforce

import androidx.arch.core.util.Function

import com.esri.workforce.models.Assignment

class AssignmentStatusMapper<I, O> : Function<Assignment, Assignment.Status> {
  override fun apply(o: Assignment): Assignment.Status = o.getStatus()
}
