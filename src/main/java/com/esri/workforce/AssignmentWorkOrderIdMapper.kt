/*
 * Maps an assignment to its work order ID, or an empty string when missing.
 */
package com.esri.workforce

import androidx.arch.core.util.Function

import com.esri.workforce.models.Assignment

class AssignmentWorkOrderIdMapper<I, O> : Function<Assignment, String> {
  override fun apply(o: Assignment): String = o.workOrderID.orEmpty()
}
