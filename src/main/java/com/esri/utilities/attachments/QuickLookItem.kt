package com.esri.utilities.attachments

import android.os.Parcel
import android.os.Parcelable

data class QuickLookItem(
    val type: QuickLookItemType,
    val filePath: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Order matters: createFromParcel reads the type name first, then the path.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        //When writing, write the current type, first string
        parcel.writeString(type.name)

        //Write the file path next
        parcel.writeString(filePath)

    }

    companion object CREATOR : Parcelable.Creator<QuickLookItem> {
        /**
         * valueOf throws if the name matches no QuickLookItemType constant, and the !! fails on a
         * null string.
         */
        override fun createFromParcel(parcel: Parcel): QuickLookItem {

            //Reading is the same as writing, the first string read is the current item type
            //The second string is the file path
            return QuickLookItem(QuickLookItemType.valueOf(parcel.readString()!!), parcel.readString()!!)

        }

        override fun newArray(size: Int): Array<QuickLookItem?> {
            return arrayOfNulls(size)
        }
    }

}
