/*
 * Extension functions that measure and describe ArcGIS points. coordinateString does most of the
 * work: it turns a point into text in one of several coordinate formats, first projecting the
 * point into whatever spatial reference that format needs. decimalDegreesString is a shortcut into
 * coordinateString. Local helpers inside coordinateString derive unsigned latitude and longitude,
 * and take the hemisphere labels from the sign of each value. Branches that project or format
 * numbers return null when that step fails.
 */
package com.esri.agsextensions

import android.annotation.SuppressLint
import android.content.Context
import com.esri.arcgisruntime.geometry.CoordinateFormatter
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import kotlin.math.abs

/**
 * True only when neither coordinate is NaN. It is used to discard projected points that have no
 * usable position.
 */
val Point.hasValidXY: Boolean
    get() = x.isNaN().not() && y.isNaN().not()

/**
 * Measures to the centre of the other geometry's extent, not to its nearest part. Returns null
 * when either side lacks a spatial reference, or when that centre cannot be projected into this
 * point's spatial reference.
 */
fun Point.distance(geometry: Geometry): Double? {
    var thatPoint = geometry.extent.center
    val thisSR = spatialReference ?: return null
    val thatSR = thatPoint.spatialReference ?: return null
    // The point is projected only when the references differ, so both points share this point's
    // reference before measuring.
    if (thatSR != thisSR) thatPoint = GeometryEngine.project(thatPoint, thisSR) as? Point ?: return null
    return GeometryEngine.distanceBetween(this, thatPoint)
}

fun Point.decimalDegreesString(context: Context, maximumFractionDigits: Int = 6): String? {
    // Projecting to WGS84 and passing WGS84 as the map reference makes Automatic skip its
    // projected branch, because WGS84 is not projected. The result is therefore decimal degrees
    // with maximumFractionDigits digits.
    return with(SpatialReferences.getWgs84()) {
        (GeometryEngine.project(this@decimalDegreesString, this) as Point)
            .coordinateString(
                context = context,
                coordinateFormatOptions = CoordinateFormatOptions(
                    decimalPlaces = maximumFractionDigits,
                    coordinateFormat = CoordinateFormat.Automatic,
                    mapSpatialReference = this
                )
            )
    }
}

@SuppressLint("DefaultLocale")
fun Point.coordinateString(context: Context, coordinateFormatOptions: CoordinateFormatOptions): String? {

    // Holds unsigned latitude and longitude with their hemisphere labels, so each format prints
    // magnitudes and letters separately.
    data class Geographic(
        val lat: Double,
        val lon: Double,
        val ns: String,
        val ew: String
    )

    // Zero counts as east here and as north below, because both tests use >=.
    fun Point.eastWestLabel(context: Context): String {
        return if (this.x >= 0.0) GeometryFormattingConstants.eastLabel(context) else GeometryFormattingConstants.westLabel(context)
    }

    fun Point.northSouthLabel(context: Context): String {
        return if (this.y >= 0.0) GeometryFormattingConstants.northLabel(context) else GeometryFormattingConstants.southLabel(context)
    }

    fun Point.geographic(
        context: Context,
        mapSpatialReference: SpatialReference?,
    ): Geographic? {

        // Latitude and longitude are taken from WGS84 when no map reference is given. They come
        // from the map reference itself when it is geographic, and otherwise from the geographic
        // reference underlying the projected one.
        val latLongReference = when {
            mapSpatialReference == null -> SpatialReferences.getWgs84()
            mapSpatialReference.isGeographic -> mapSpatialReference
            else -> mapSpatialReference.baseGeographic
        }
        val geographicPoint = GeometryEngine.project(this, latLongReference) as? Point ?: return null
        return Geographic(
            lat = abs(geographicPoint.y),
            lon = abs(geographicPoint.x),
            ns = geographicPoint.northSouthLabel(context),
            ew = geographicPoint.eastWestLabel(context)
        )
    }

    // Automatic prefers raw projected coordinates, but only for a projected map reference that is
    // not Web Mercator, and only when the projected point has valid x and y. In every other case
    // it falls through to the decimal degrees branch below.
    if (coordinateFormatOptions.coordinateFormat == CoordinateFormat.Automatic) {

        val mapSpatialReference = coordinateFormatOptions.mapSpatialReference
            ?.takeIf { it.isProjected && it.isAnyWebMercator.not() }

        val projectedPointOrNull = mapSpatialReference
            ?.let { GeometryEngine.project(this, it) as? Point }
            ?.takeIf { it.hasValidXY }

        if (projectedPointOrNull != null) {
            val nf = GeometryFormatters.rawCoordinateFormatter
            // Magnitudes are formatted and the labels carry the direction. For example, x =
            // -1500.5 is formatted from 1500.5 and labelled west.
            val xString = nf.format(abs(projectedPointOrNull.x)) ?: return null
            val yString = nf.format(abs(projectedPointOrNull.y)) ?: return null
            return String.format(
                GeometryFormattingConstants.rawCoordinateOutputFormat(context),
                xString,
                projectedPointOrNull.eastWestLabel(context),
                yString,
                projectedPointOrNull.northSouthLabel(context)
            )
        }
    }

    return when (coordinateFormatOptions.coordinateFormat) {
        CoordinateFormat.Automatic,
        CoordinateFormat.DecimalDegrees -> {
            val g = geographic(context, coordinateFormatOptions.mapSpatialReference) ?: return null
            val nf = GeometryFormatters.fixedUnitFormatter
            // The fraction digit count is set on the formatter right before use, so the degrees
            // show exactly decimalPlaces digits.
            nf.minimumFractionDigits = coordinateFormatOptions.decimalPlaces
            nf.maximumFractionDigits = coordinateFormatOptions.decimalPlaces
            return String.format(
                context.getString(R.string.com_esri_agsextensions_geometryformatting_dd_format),
                nf.format(g.lat) ?: return null,
                g.ns,
                nf.format(g.lon) ?: return null,
                g.ew
            ) as String
        }

        CoordinateFormat.DegreesDecimalMinutes -> {
            val g = geographic(context, coordinateFormatOptions.mapSpatialReference) ?: return null
            val nf = GeometryFormatters.fixedUnitFormatter
            nf.minimumFractionDigits = 2
            nf.maximumFractionDigits = 2
            // Whole degrees come from truncation and the fraction becomes minutes. For example,
            // 37.5 gives 37 degrees and 30.00 minutes.
            val latInt = g.lat.toInt()
            val latRemainder = g.lat - latInt
            val longInt = g.lon.toInt()
            val longRemainder = g.lon - longInt
            val latMinutes = 60.0 * latRemainder
            val longMinutes = 60.0 * longRemainder
            return String.format(
                context.getString(R.string.com_esri_agsextensions_geometryformatting_ddm_format),
                latInt,
                nf.format(latMinutes) ?: return null,
                g.ns,
                longInt,
                nf.format(longMinutes) ?: return null,
                g.ew
            ) as String
        }

        CoordinateFormat.DegreesMinuteSeconds -> {
            val g = geographic(context, coordinateFormatOptions.mapSpatialReference) ?: return null
            // Seconds are counted as a whole number by truncation and then split into degrees,
            // minutes and seconds. For example, 37.7749 gives 135989 seconds: 135989 / 3600 = 37
            // degrees, the remainder 2789 / 60 = 46 minutes, and 2789 % 60 = 29 seconds.
            val latSec = (g.lat * 3600).toInt()
            val latDeg = latSec / 3600
            val latMin = (latSec % 3600) / 60
            val latSec2 = latSec % 60
            val longSec = (g.lon * 3600).toInt()
            val longDeg = longSec / 3600
            val longMin = (longSec % 3600) / 60
            val longSec2 = longSec % 60
            return String.format(
                context.getString(R.string.com_esri_agsextensions_geometryformatting_dms_format),
                latDeg,
                latMin,
                latSec2,
                g.ns,
                longDeg,
                longMin,
                longSec2,
                g.ew
            ) as String
        }

        // The grid formats use the point as given, with no projection here and no hemisphere
        // labels. MGRS and USNG request 5 digits of precision and spaces between the parts.
        CoordinateFormat.MGRS -> {
            CoordinateFormatter.toMgrs(
                this,
                CoordinateFormatter.MgrsConversionMode.AUTOMATIC,
                5,
                true
            )
        }

        CoordinateFormat.USNationalGrid -> {
            CoordinateFormatter.toUsng(
                this,
                5,
                true
            )
        }

        // UTM takes its conversion mode from the formatting constants and also adds spaces.
        CoordinateFormat.UTM -> {
            CoordinateFormatter.toUtm(
                this,
                GeometryFormattingConstants.utmDefaultConversionMode,
                true
            )
        }
    }
}
