/*
 * Holds a bottom sheet's position state for observers: a requested position, the position the
 * sheet actually has, an optional collapsed height override and an event for scrolling out of the
 * expanded state. The default is Expanded when the isTablet resource is true and HalfExpanded
 * otherwise. togglePosition reads currentState but writes only requestedState, so currentState
 * must be updated elsewhere once the sheet has moved. reset puts all three values back to their
 * defaults.
 */
package com.esri.utilities

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class BottomSheetViewModel(application: Application) : AndroidViewModel(application) {
    enum class State : Parcelable {
        Collapsed,
        Expanded,
        HalfExpanded;

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each State is parcelled by its name and read back with valueOf, so renaming a constant
         * breaks the restoring of saved parcels.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BottomSheetViewModel.State> =
                object : Parcelable.Creator<BottomSheetViewModel.State> {
                    override fun createFromParcel(parcel: Parcel): BottomSheetViewModel.State {
                        return BottomSheetViewModel.State.valueOf(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<BottomSheetViewModel.State?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    private val defaultState: State =
        if (application.resources.getBoolean(R.bool.isTablet))
            State.Expanded
        else
            State.HalfExpanded

    val requestedState = MutableLiveData<State>(defaultState)

    val currentState = MutableLiveData<State>(defaultState)

    /**
     * -1 means no override is set.
     */
    val overrideCollapsedHeight = MutableLiveData<Int>(-1)

    val scrolledFromExpandedEvent = MutableLiveData<Event<Unit>>()

    fun reset() {
        requestedState.value = defaultState
        currentState.value = defaultState
        overrideCollapsedHeight.value = -1
    }

    fun togglePosition() {
        // On tablets the sheet alternates between Collapsed and Expanded; HalfExpanded or a null
        // state both lead to Collapsed.
        if (getApplication<Application>().resources.getBoolean(R.bool.isTablet)) {
            requestedState.value =
                if (currentState.value == State.Collapsed) State.Expanded else State.Collapsed
        }
        else {
            // On phones the cycle is Collapsed → HalfExpanded → Expanded → HalfExpanded; a null
            // current state makes the request null too.
            requestedState.value = when (currentState.value) {
                State.Collapsed -> State.HalfExpanded
                State.HalfExpanded -> State.Expanded
                State.Expanded -> State.HalfExpanded
                else -> currentState.value
            }
        }
    }
}
