package com.esri.workforce

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a map extent.
 *
 * @property centerJson A JSON string representing the center of the map extent.
 * @property scale The scale of the map extent.
 * @property rotation The rotation of the map extent.
 */
data class MapExtent(
    val centerJson: String,
    val scale: Double,
    val rotation: Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapExtent> = object : Parcelable.Creator<MapExtent> {
            // readString() is forced non-null. This holds because writeToParcel always writes the
            // non-null centerJson.
            override fun createFromParcel(p: Parcel) =
                MapExtent(p.readString()!!, p.readDouble(), p.readDouble())

            override fun newArray(size: Int): Array<MapExtent?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel: centerJson, then scale,
     * then rotation.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(centerJson)
        parcel.writeDouble(scale)
        parcel.writeDouble(rotation)
    }
}
