/*
 * Supplies fixed version and build strings plus the current year, read once at creation.
 */
package com.esri.workforce.profile

import androidx.lifecycle.ViewModel
import java.util.Calendar

class AboutViewModel : ViewModel() {
    val version = "23.0.1"
    val buildNumber = "332"

    val copyrightYear = Calendar.getInstance().get(Calendar.YEAR).toString()
}
