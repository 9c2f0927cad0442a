package com.esri.search.searchablecontent

import androidx.collection.LruCache

import com.esri.agsextensions.distance
import com.esri.agsextensions.load
import com.esri.agsextensions.queryFeatureCount
import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.search.extension.containsUnicodeCharacters
import com.esri.utilities.ResultOf

import java.util.Locale

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.isActive

/**
 * Searchable content backed by a [FeatureTable].
 *
 * @param table [FeatureTable] to search.
 * @param field [Field] to search.
 * @param exactMatch `true` to enable exact matches, `false` for like search.
 * @param definitionExpression Additonal definiton expressions to appy to query
 */
class FeatureTableSearchableContent(
    private val table: FeatureTable,
    private val field: Field,
    private val exactMatch: Boolean,
    private val definitionExpression: String?
) : SearchableContent {

    /**
     * INITIAL_ENVELOPE_SIZE is in meters when the point's spatial reference has a linear unit,
     * otherwise in that reference's own units.
     */
    companion object {
        private const val INITIAL_ENVELOPE_SIZE: Double = 40.0

        /**
         * If [initialCheck] is set, first counts without geometry; if that exceeds [idealCount], restores the geometry
         * and searches within it, expanding the search area until [idealCount] is reached or the table's extent is covered.
         * Returns `null` if no attempt returned any results.
         */
        suspend fun findSuitableQuery(
            table: FeatureTable,
            query: QueryParameters,
            idealCount: Int,
            initialCheck: Boolean = false
        ): ResultOf<QueryParameters?, Exception> {
            // The query is mutated in place: geometry is cleared, restored or replaced by a larger
            // envelope, and the same instance is returned.
            val originalGeometry = query.geometry
            // A null geometry makes the first count cover the whole table.
            if (initialCheck) query.geometry = null
            val countResult = table.queryFeatureCount(query)
            val count = when (countResult) {
                is ResultOf.Failure -> return ResultOf.Failure(countResult.exception)
                is ResultOf.Success -> countResult.value
            }
            return when {
                initialCheck -> when {
                    count == 0L -> ResultOf.Success(null)
                    count <= idealCount -> ResultOf.Success(query)    // results on entire table already within ideal count: no need to restrict area
                    originalGeometry == null -> when {
                        //no original geometry set (ie query was on entire table): return the original result
                        count > 0 -> ResultOf.Success(query)
                        else -> ResultOf.Success(null)
                    }
                    else -> {
                        //search should now be around given geometry
                        query.geometry = originalGeometry
                        // The restored geometry is counted again without initialCheck, so the
                        // expansion rules below apply from here.
                        findSuitableQuery(table, query, idealCount = idealCount)   //recursive
                    }
                }
                else -> when {
                    // Reaching idealCount stops expansion; the result may exceed idealCount and is
                    // trimmed later.
                    count >= idealCount -> ResultOf.Success(query)
                    // Recursion ends once the envelope covers the table extent, the geometry is
                    // not an Envelope, or the extent cannot be projected.
                    shouldExpandSearchArea(query.geometry, table.extent) -> {
                        // Each step doubles width and height about the same center, e.g. 40x40
                        // becomes 80x80.
                        query.geometry = queryEnvelope(query.geometry)    //manually expand envelope
                        findSuitableQuery(table, query, idealCount = idealCount)
                    }
                    count > 0 -> ResultOf.Success(query)
                    else -> ResultOf.Success(null)
                }
            }
        }

        /** Returns true if [maxExtent] is not contained in [geometry] */
        private fun shouldExpandSearchArea(geometry: Geometry, maxExtent: Envelope): Boolean = when {
            //check if maximum allowed is larger than current
            geometry !is Envelope -> false
            maxExtent.isEmpty -> false   //if no max extent, cannot be larger
            //try to convert the maxExtent to the same sr as geometry
            maxExtent.spatialReference != geometry.spatialReference -> {
                // An extent that cannot be projected to an Envelope stops expansion rather than
                // guessing.
                val projected = GeometryEngine.project(maxExtent, geometry.spatialReference) as? Envelope ?: return false    //if this fails cannot make decision, return false
                !GeometryEngine.contains(geometry, projected)
            }
            else -> !GeometryEngine.contains(geometry, maxExtent)   //returns true if geometry does not yet cover max allowed - ie should expand _further_
        }

        /** Returns a query envelope based on the provided [geometry]. */
        fun queryEnvelope(geometry: Geometry?): Envelope? = when (geometry) {
            is Point -> {
                // Without a linear unit, e.g. a geographic reference, 40 is used directly in the
                // reference's units.
                val unit = geometry.spatialReference?.unit as? LinearUnit ?: return Envelope(geometry, INITIAL_ENVELOPE_SIZE, INITIAL_ENVELOPE_SIZE)
                val meterUnit = LinearUnit(LinearUnitId.METERS)
                val envelopeSideLength = meterUnit.convertTo(unit, INITIAL_ENVELOPE_SIZE)
                Envelope(geometry, envelopeSideLength, envelopeSideLength)
            }
            is Envelope -> Envelope(geometry.center, geometry.width * 2, geometry.height * 2)
            else -> null
        }

        /**
         * Returns a [QueryParameters] based on the [field]'s text content to search.
         * If [field] is of [Field.Type.TEXT], a case-insensitive like (or exact, per [exactMatch]) match is used,
         * otherwise an exact match is used. [additionalQuery] is appended with AND if not empty.
         */
        private fun queryParameters(field: Field, text: String, additionalQuery: String, exactMatch: Boolean): QueryParameters {
            val queryParameters = QueryParameters()
            val whereClause = when (field.fieldType) {
                Field.Type.TEXT -> {
                    // Both sides are uppercased so the match ignores case.
                    val uText = text.uppercase(Locale.getDefault())
                    val alternative = when {
                        "'" !in uText && "’" !in uText -> listOf(uText)
                        else -> {
                            // Both apostrophe forms are first unified to ’. Two alternatives are
                            // then searched: one with each ’ written as the doubled quote '' and
                            // one with ’ kept. For example, O'NEIL becomes O''NEIL OR O’NEIL.
                            val tt = uText.replace("'", "’")
                            listOf(tt.replace("’", "''"), tt)
                        }
                    }
                    val and = alternative.map { uuText ->
                        val comparisonText = if (exactMatch) "=" else "LIKE"
                        // The N prefix marks a Unicode string literal when non-ASCII characters
                        // are present.
                        val isUnicode = if (uuText.containsUnicodeCharacters) "N" else ""
                        val searchText = if (!exactMatch) "%$uuText%" else uuText
                        "UPPER(${field.name}) $comparisonText $isUnicode\'$searchText\'"
                    }
                    and.joinToString(" OR ")
                }
                else -> "${field.name}=${literal(text)}"
            }
            queryParameters.whereClause = whereClause

            if (additionalQuery.isNotEmpty()) {
                // Both sides are parenthesised so the OR alternatives stay grouped before the AND.
                queryParameters.whereClause = "(" + queryParameters.whereClause + ") AND (" + additionalQuery + ")"
            }

            return queryParameters
        }

        /** Returns [text] as a numeric literal if it is a number, otherwise as a quoted string literal. */
        private fun literal(text: String): String {
            val trimmed = text.trim()
            // Input that parses as a number is emitted unquoted and trimmed, e.g. " 42 " becomes
            // 42. Anything else is quoted with single quotes doubled.
            return if (trimmed.toBigDecimalOrNull() != null) trimmed else "'${text.replace("'", "''")}'"
        }

        /**
         * Returns the first [maxCount] results in [queryResult]. If [isOrderedBefore] is provided, returns the
         * [maxCount] results ordered first by [isOrderedBefore].
         */
        private suspend fun features(queryResult: FeatureQueryResult, maxCount: Int, isOrderedBefore: Comparator<Feature>?): Collection<Feature> {
            val it = queryResult.iterator()
            val results = mutableListOf<Feature>()

            when (isOrderedBefore) {
                // With no comparator, the first maxCount rows in query order are kept.
                null ->
                    while (results.size < maxCount && coroutineContext.isActive && it.hasNext())
                        results += it.next()
                else -> while (it.hasNext() && coroutineContext.isActive) {
                    val feature = it.next()
                    when {
                        // The list is sorted only once it holds maxCount features; with fewer
                        // matches it stays in query order.
                        results.size < maxCount -> {
                            results += feature
                            if (results.size == maxCount)
                                results.sortWith(isOrderedBefore)
                        }
                        else -> {
                            val last = results.last()
                            val result = isOrderedBefore.compare(feature, last)
                            // A new feature replaces the current last one only when it orders
                            // strictly before it.
                            if (result == -1) {
                                results += feature
                                results.sortWith(isOrderedBefore)
                                results.remove(last)
                            }
                        }
                    }
                }
            }
            return results
        }

        private fun sortOperation(sortLocation: Point?, cacheLimit: Int): Comparator<Feature>? {
            if (sortLocation == null) return null

            // Distances are cached by geometry because each feature may be compared many times
            // during the repeated sorts.
            val cache = LruCache<Geometry, Double>(cacheLimit)
            return Comparator { a, b ->
                val distanceSort1 = a.geometry?.let { g ->
                    cache[g] ?: sortLocation.distance(g)?.also { cache.put(g, it) }
                }

                val distanceSort2 = b.geometry?.let { g ->
                    cache[g] ?: sortLocation.distance(g)?.also { cache.put(g, it) }
                }

                // A feature with no geometry or no computable distance gives null, which
                // compareValues orders before any distance.
                compareValues(distanceSort1, distanceSort2)
            }

        }
    }

    /** Searches for and returns [GeoElement]s that match [query]'s parameters. */
    override suspend fun search(query: Query): ResultOf<Collection<GeoElement>, Exception> {
        val queryParams = queryParameters(field, query.text, definitionExpression ?: "", exactMatch)
        // Geometries are needed for the distance sort and for the envelope checks.
        queryParams.returnGeometry = true   //also get features geometries - allows to sort results by distance and expand around geometry
        table.extent?.let {
            queryParams.spatialRelationship = QueryParameters.SpatialRelationship.ENVELOPE_INTERSECTS
            // With no searchLocation the geometry becomes null and the whole table is searched.
            queryParams.geometry = queryEnvelope(query.searchLocation)
        }

        try {
            table.load()
        } catch (ex: Exception) {
            return ResultOf.Failure(ex)
        }

        val it = when (val queryResult = findSuitableQuery(table = table, query = queryParams, idealCount = query.maxResults, initialCheck = true)) {
            is ResultOf.Failure -> return ResultOf.Failure(queryResult.exception)
            is ResultOf.Success -> queryResult.value ?: return ResultOf.Success(listOf())    //found no suitable query, quit
        }

        //we have found a viable query: run query
        val queryResult = when (val featuresResult = table.queryFeatures(it)) {
            is ResultOf.Failure -> return ResultOf.Failure(featuresResult.exception)
            is ResultOf.Success -> featuresResult.value
        }
        // The distance cache holds twice maxResults entries, enough for the kept features plus the
        // new candidates.
        val result = features(queryResult, query.maxResults, sortOperation(query.searchLocation, query.maxResults * 2))
        return ResultOf.Success(result)
    }

}
