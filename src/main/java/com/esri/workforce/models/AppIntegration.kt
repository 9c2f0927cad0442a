package com.esri.workforce.models

import android.content.Context
import android.net.Uri
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.utilities.extensions.queryArgumentEncodedString
import com.esri.utilities.url_schemes.CollectorURLScheme
import com.esri.utilities.url_schemes.ExplorerURLScheme
import com.esri.utilities.url_schemes.NavigatorURLScheme
import com.esri.utilities.url_schemes.Survey123URLScheme
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID

data class AppIntegration(
    val urlTemplate: String?,
    val prompt: String?,
    val id: String?,
    val assignmentTypes: Map<UUID, AssignmentTypeAction>?
) {

    /**
     * False when no template applies to this assignment's type. Known app links check that the app
     * can be opened; any other URL is assumed to open.
     */
    fun canOpen(assignment: Assignment, context: Context): Boolean {
        val scheme = urlTemplate(assignment) ?: return false

        return when {
            scheme.startsWith("https://navigator.arcgis.app") -> NavigatorURLScheme.canOpen(context)
            scheme.startsWith("https://collector.arcgis.app") -> CollectorURLScheme.canOpen(context)
            scheme.startsWith("https://survey123.arcgis.app") -> Survey123URLScheme.canOpen(context)
            scheme.startsWith("https://explorer.arcgis.app") -> ExplorerURLScheme.canOpen(context)
            else -> true // Cannot verify, expect success.
        }
    }

    fun findURL(assignment: Assignment): Uri? {
        // Apply any provided assignment argument to the applicable URL template parameters.
        var urlString = urlTemplate(assignment) ?: return null
        for (key in argumentsInTemplate(urlString)) {
            // A missing argument becomes an empty string, so its placeholder is removed rather
            // than left in the URL.
            var value: String? = argumentForTemplateParameter(key, assignment) ?: ""
            value = value?.queryArgumentEncodedString()

            // If encoding yields null, the placeholder stays in the URL unchanged.
            value ?: continue
            urlString = urlString.replace(key, value)
        }

        return Uri.parse(urlString)
    }

    /**
     * Without an assignmentTypes map, the generic prompt applies to every assignment. Otherwise
     * the assignment's typeCode needs an entry, or the result is null.
     */
    fun prompt(assignment: Assignment): String? {
        // Treat an AppIntegration with no assignmentTypes as the generic case.
        val assignmentTypes =
            this.assignmentTypes ?: return prompt

        val typeId = assignment.typeCode ?: return null

        val aType = assignmentTypes[typeId] ?: return null

        return aType.prompt
    }

    /**
     * Same lookup rule as prompt: generic template, or null for an untyped or unmapped assignment.
     */
    fun urlTemplate(assignment: Assignment): String? {
        // Treat an AppIntegration with no assignmentTypes as the generic case.
        val assignmentTypes = this.assignmentTypes
            ?: return urlTemplate

        val typeId = assignment.typeCode ?: return null

        val aType = assignmentTypes[typeId] ?: return null

        return aType.urlTemplate
    }

    /**
     * Provides a set of all parameters within the URL template.
     */
    private fun argumentsInTemplate(urlString: String): Set<String> {
        // Matches each "${...}" placeholder including its delimiters; the set keeps repeated
        // placeholders once.
        val matches = Regex("\\\$\\{[^\\}]*\\}").findAll(urlString)
        return if (matches.none()) emptySet() else matches.map { it.value }.toSet()
    }

    /**
     * Attempts to find an applicable assignment attribute value for the given parameter name.
     */
    private fun argumentForTemplateParameter(parameter: String, assignment: Assignment): String? {
        return when (parameter) {
            TemplateArguments.latitudeKey -> {
                (assignment.location?.let {
                    // Projects to WGS84 so y and x are latitude and longitude in degrees; any
                    // non-point geometry yields null.
                    GeometryEngine.project(
                        it,
                        SpatialReferences.getWgs84()
                    )
                } as? Point)?.y?.toString()
            }
            TemplateArguments.longitudeKey -> {
                (assignment.location?.let {
                    GeometryEngine.project(
                        it,
                        SpatialReferences.getWgs84()
                    )
                } as? Point)?.x?.toString()
            }
            TemplateArguments.locationNameKey -> assignment.locationDescription
            else -> {
                // Assume we're looking for an attribute value.

                // Trim the closing bracket from input.
                val withoutBrackets = parameter.dropLast(1)

                // Extract the attribute name after a period in the input.
                val attributeName = withoutBrackets.split('.', ignoreCase = true).last()
                // For example, "${assignment.attributes.Notes}" gives "Notes". An empty name, as
                // in "${}", yields null.
                if (attributeName.isNotEmpty()) attributeValue(attributeName, assignment.feature) else null
            }
        }
    }

    /**
     * Searches the feature for a value of the provided attribute name.
     *
     * Attribute lookup ignores differences in letter case.
     */
    private fun attributeValue(attributeName: String, feature: Feature): String? {
        // Fields match case-insensitively, but the value is read back under the field's own name.
        val normalizedInputName = attributeName.toLowerCase(Locale.getDefault())
        val field = feature.featureTable?.fields?.firstOrNull {
            it.name.toLowerCase(Locale.getDefault()) == normalizedInputName
        } ?: return null
        val value = feature.attributes[field.name] ?: return null

        // A date becomes epoch milliseconds, for example "1700000000000".
        return when (value) {
            // Parse date values into milliseconds.
            is GregorianCalendar -> value.timeInMillis.toString()
            // Fallback to String conversion.
            else -> value.toString()
        }
    }

    /**
     * Exact placeholder text, including "${" and "}"; any other placeholder is treated as an
     * attribute lookup.
     */
    private object TemplateArguments {
        val latitudeKey = "\${assignment.latitude}"
        val longitudeKey = "\${assignment.longitude}"
        val locationNameKey = "\${assignment.location}"
    }
}
