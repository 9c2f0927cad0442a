/*
 * Supplies a LegendViewModel, built from the stored application, whenever a ViewModelProvider asks
 * this factory for a view model.
 */
package com.esri.workforce.legend

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.esri.workforce.models.WorkforceCapability

internal class LegendViewModelFactory(
  private val application: Application,
  private val workforceCapability: LiveData<WorkforceCapability?>
) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // T is erased at runtime, so the cast cannot be checked, and a LegendViewModel is returned for
    // whichever modelClass is requested.
    @Suppress("UNCHECKED_CAST")
    return LegendViewModel(application) as T
  }
}
