package com.esri.workforce

import android.content.Context

/**
 * Represents the measurement units available for use within the app.
 */
enum class MeasurementUnit {
    /**
     * getTitle's when must cover every constant, so each new unit needs its own string resource
     * there.
     */
    Automatic,
    StandardUS,
    Metric;

    /**
     * Gets the title of the measurement unit.
     *
     * @param context The context to use for resource retrieval.
     * @return The title of the measurement unit.
     */
    fun getTitle(context: Context) =
        when (this) {
            Automatic -> context.getString(R.string.measurement_automatic)
            StandardUS -> context.getString(R.string.measurement_standard_us)
            Metric -> context.getString(R.string.measurement_metric)
        }
}
