/*
 * Adds DistanceHelper overloads that pick a unit system and then pass it to the helper's
 * four-argument versions. The android.location.Location overload always takes the signed-in user's
 * unit system. The two LocationDataSource overloads follow Settings.measurementUnit and only use
 * the user's system when that setting is Automatic. When no user unit system is available, the
 * string forms return an empty string and the direction form returns null.
 */
package com.esri.workforce

import android.content.res.Resources
import android.location.Location
import com.esri.agsextensions.DistanceHelper
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.authentication.UserService

fun DistanceHelper.geodeticDistanceString(resources: Resources, location: Location?, endingPoint: Point?): String {
    // Settings.measurementUnit is not consulted here, unlike the overloads below.
    val unitSystem = UserService.user?.unitSystem
    return if (unitSystem == null) "" else geodeticDistanceString(resources, location, endingPoint, unitSystem)
}

fun DistanceHelper.geodeticDistanceString(resources: Resources, location: LocationDataSource.Location?, endingPoint: Point?): String {
    val unitSystem = when (Settings.measurementUnit) {
        MeasurementUnit.Automatic -> UserService.user?.unitSystem
        MeasurementUnit.StandardUS -> UnitSystem.IMPERIAL
        MeasurementUnit.Metric -> UnitSystem.METRIC
    }
    return if (unitSystem == null) "" else geodeticDistanceString(resources, location, endingPoint, unitSystem)
}

fun DistanceHelper.geodeticDistanceWithDirection(resources: Resources, location: LocationDataSource.Location?, endingPoint: Point?): DistanceHelper.DistanceWithDirection? {
    val unitSystem = when (Settings.measurementUnit) {
        MeasurementUnit.Automatic -> UserService.user?.unitSystem
        MeasurementUnit.StandardUS -> UnitSystem.IMPERIAL
        MeasurementUnit.Metric -> UnitSystem.METRIC
    }
    return if (unitSystem == null) null else geodeticDistanceStringWithDirection(resources, location, endingPoint, unitSystem)
}
