/*
 * Property delegate that dismisses the fragment's modal bottom sheet when the list changes;
 * assigning a list equal by == to the old one leaves it open.
 */
package com.esri.workforce

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ModalBottomSheetObservable(
    initialValue: List<*>,
    private val fragment: AssignmentDetailsFragment
) : ObservableProperty<List<*>>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<*>,
        newValue: List<*>
    ) {
        if (oldValue == newValue) return

        fragment.modalBottomSheet?.dismiss()
    }
}
