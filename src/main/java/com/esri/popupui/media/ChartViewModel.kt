package com.esri.popupui.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.telerik.widget.primitives.legend.LegendInfoProvider
import java.math.RoundingMode

/**
 * Base for chart view models: turns the popup media and its manager into ChartData for the view,
 * plus legend rows.
 */
abstract class ChartViewModel : PopupMediaViewModel() {

    //region Properties
    val data: LiveData<ChartData>
    //endregion

    //region Legend Properties
    val legendProvider = MutableLiveData<LegendInfoProvider?>()

    var legendItems : LiveData<List<ChartLegendItemViewModel>?>
    //endregion

    init {
        // Rebuilt whenever either media or manager changes. Until both are set, the result is an
        // empty ChartData.
        this.data = MediatorLiveData<ChartData>().apply {
            addSource(media) {
                value = generateChartData()
            }
            addSource(manager) {
                value = generateChartData()
            }
        }

        // Legend rows follow the provider. A null provider gives a null list, not an empty one.
        this.legendItems = this.legendProvider.map {
            createLegendItems(it)
        }
    }

    /**
     * Generate chart data from [manager].  Extracts the list of fields from [media] and
     * labels them using the source popup definition.
     *
     * Normalizes all of the data fields acording to the values in the field indicated
     * by [normalizeFieldName].
     *
     * Returns ChartData, if an issue occurs then the ChartData structure will be
     * initialized, but the data points collection will be empty.
     */
    private fun generateChartData(): ChartData {

        // Validate and unwrap.
        val manager = this.manager.value
        val popup = manager?.popup
            ?: return ChartData()

        val chart = this.media.value?.value
            ?: return ChartData()

        // Pull out a copy of the field names.
        val mediaFields = chart.fieldNames
            ?: return ChartData()

        // Get the backing for this information.  Use this backer to pull the actual values
        // for this record.
        val artifact = popup.geoElement
            ?: return ChartData()

        val popupDefinition = popup.popupDefinition
        val fields = popupDefinition?.fields ?: return ChartData()
        // If two fields share a name, the last one wins for the label lookup.
        val fieldsByName = fields.associateBy { it.fieldName }

        // Sentinels. They are compared at the end to tell whether any point set the range.
        var minRatio = Double.MAX_VALUE
        var maxRatio = -Double.MAX_VALUE

        // Get the normalization value.  If we can't get it leave the data alone.
        val normalizeBy = chart.normalizeFieldName?.takeIf { it.isNotEmpty() }?.run {
            // Going through toString keeps the decimal form, so 12.35 rounds half up to 12.4.
            val value = artifact.attributes[this]?.run {

                // Round to a single decimal point and maintain the value as a double so we
                // don't mess up the other values in the series.
                java.math.BigDecimal(this.toString()).setScale(1, RoundingMode.HALF_UP)
                    .toDouble()
            } ?: 0.0

            // A missing normalization attribute gives 0.0, which below means the values are left
            // unscaled.
            value
        } ?: 0.0

        // Use the order of the media fields.
        val data = ChartData()
        // One point per media field, in the media's order. A missing attribute plots as 0.0.
        val dataPoints = mediaFields.map { name ->

            // Get the value from the geoelement.
            val rawValue = artifact.attributes[name] ?: 0.0

            // Round to a single decimal point and maintain the value as a double so we
            // don't mess up the other values in the series.
            val convertedValue = java.math.BigDecimal(rawValue.toString())
                .setScale(1, RoundingMode.HALF_UP)
                .toDouble()

            // Zero marks "no normalization" and also avoids dividing by zero. Example: 25.0 with a
            // normalizer of 50.0 plots as 0.5.
            val normalizedValue = if (normalizeBy == 0.0) {
                convertedValue
            } else {
                convertedValue / normalizeBy
            }

            // Get the best name to use for display.
            val displayName = fieldsByName[name]?.label ?: name

            if (normalizedValue < minRatio) {
                minRatio = normalizedValue
            }

            if (normalizedValue > maxRatio) {
                maxRatio = normalizedValue
            }
            ChartDataPoint(displayName, normalizedValue)
        }

        // Add the points to our data structure.
        data.dataPoints.addAll(dataPoints)

        // Only apply the range if at least one value updated it.
        if (minRatio != Double.MAX_VALUE)  {
            data.minimumValue = minRatio
        }

        if (maxRatio != -Double.MAX_VALUE) {
            data.maximumValue = maxRatio
        }

        return data
    }

    private fun createLegendItems(provider: LegendInfoProvider?): List<ChartLegendItemViewModel>? {

        // If our legend info provider isn't defined then we have no legend items.
        return provider?.legendInfos?.map { item ->
            ChartLegendItemViewModel(item)
        }
    }
}
