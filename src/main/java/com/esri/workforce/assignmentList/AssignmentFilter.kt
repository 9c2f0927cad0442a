/*
 * Two list filters, to-do and completed, that travel through a Parcel as the constant's name and
 * are read back with valueOf.
 */
package com.esri.workforce.assignmentList

import android.os.Parcel
import android.os.Parcelable

enum class AssignmentFilter: Parcelable {
    ToDo,
    Completed;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentFilter> = object : Parcelable.Creator<AssignmentFilter> {
            // Throws if the parcel holds no string or a name that is not a current constant, so
            // renaming a constant breaks reading.
            override fun createFromParcel(parcel: Parcel): AssignmentFilter = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<AssignmentFilter?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }
}
