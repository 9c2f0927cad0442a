package com.esri.agsextensions

import android.content.Context

import com.esri.arcgisruntime.geometry.CoordinateFormatter

/**
 * The label functions read string resources on every call, so their text follows the given
 * context's current configuration rather than a cached value.
 */
object GeometryFormattingConstants {
    /**
     * The digit precision to use when creating an MGRS string
     */
    const val MGRS_PRECISION = 5

    /**
     * The digit precision to use when creating an USNG string
     */
    const val USNG_PRECISION = 5

    /**
     * Raw format for coordinates in decimal degrees.
     * For example, in English, "^([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)[ ]+([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)$" groups
     * four values together as follows:
     * 1) Decimal latitude
     * 2) Latitude heading
     * 3) Decimal longitude
     * 4) Longitude heading
     * Using the above example, "52.9555N 7.433W" would show the 52.9555 is the decimal latitude with a heading of N, and
     * 7.433 for decimal longitude with a heading of W.
     */
    const val RAW_COORDINATE_OUTPUT_FORMAT = "^([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)[ ]+([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)$"

    /**
     * Localized labels for N, S, E, W
     */
    //Use string resources to allow localization of cardinal directions

    internal fun northLabel(context: Context): String =
        context.getString(R.string.com_esri_agsextensions_geometryformatting_north_hemisphere_indicator)
    internal fun southLabel(context: Context): String =
        context.getString(R.string.com_esri_agsextensions_geometryformatting_south_hemisphere_indicator)
    internal fun eastLabel(context: Context): String =
        context.getString(R.string.com_esri_agsextensions_geometryformatting_east_hemisphere_indicator)
    internal fun westLabel(context: Context): String =
        context.getString(R.string.com_esri_agsextensions_geometryformatting_west_hemisphere_indicator)
    /**
     * This is the localized counterpart of RAW_COORDINATE_OUTPUT_FORMAT. That constant accepts a
     * comma or dot separator, so "52,9555N 7,433W" also matches. Each number needs a fractional
     * part, so "52N 7W" does not match.
     */
    internal fun rawCoordinateOutputFormat(context: Context): String =
        context.getString(R.string.com_esri_agsextensions_geometryformatting_raw_format)

    /**
     * Default mode for UTM grid zone designator
     */
    val utmDefaultConversionMode: CoordinateFormatter.UtmConversionMode =
        CoordinateFormatter.UtmConversionMode.LATITUDE_BAND_INDICATORS
}
