/*
 * Reports on each call whether the given context currently sees an internet connection.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.utilities.extensions.isInternetAvailable

class InternetAvailabilityCheck(private val context: Context): Function0<Boolean> {
  override fun invoke() = context.isInternetAvailable()
}
