/*
 * Maps an assignment to its description text, giving an empty string when it has none.
 */
package com.esri.workforce

import androidx.arch.core.util.Function

import com.esri.workforce.models.Assignment

class AssignmentDescriptionMapper<I, O> : Function<Assignment, String> {
  override fun apply(o: Assignment): String = o.description.orEmpty()
}
