@file:JvmName("LocationServiceKt")

package com.esri.workforce.location

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.esri.arcgisruntime.location.LocationDataSource

/**
 * Extension to expose a [LiveDataLocationDataSource] for this location data.
 */
fun LiveData<LocationDataSource.Location>.locationDataSource(lifecycleOwner: LifecycleOwner, context: Context) =
        LiveDataLocationDataSource(this, lifecycleOwner, context)
