/*
 * Observable progress value that can aggregate child trackers. Each child made by addChild calls
 * back to its parent on any change, and the parent then sets its own progress to the integer mean
 * of all its children.
 */
package com.esri.utilities

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.esri.utilities.extensions.addOnPropertyChangedCallback

@Suppress("MemberVisibilityCanBePrivate")
class ProgressTracker : BaseObservable() {
    var progress: Int = -1
     @Bindable
     set(value) {
         field = value
         notifyPropertyChanged(BR.progress)
     }

    private val children : MutableList<ProgressTracker> = mutableListOf()

    fun addChild() : ProgressTracker
    {
          return ProgressTracker().also {
              children.add(it)
              // Children still at -1 count in the mean, so children at 100 and -1 give (100 + -1)
              // / 2 = 49.
              it.addOnPropertyChangedCallback { _, _ ->
                  progress = (children.sumOf { child -> child.progress } / children.size)
              }
          }
    }
}
