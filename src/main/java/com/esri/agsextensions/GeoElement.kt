/*
 * Typed reads of a GeoElement's attribute map, all through one unchecked generic cast.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.mapping.GeoElement
import java.util.GregorianCalendar
import java.util.UUID

fun GeoElement.attributeValue(key: String): Any? = attributes[key]

/**
 * The cast to the erased T is not checked here, so a value of another type surfaces as
 * ClassCastException where the caller uses the result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> GeoElement.attributeValueAs(key: String) = attributeValue(key) as T

fun GeoElement.attributeAsInteger(key: String) = attributeValueAs<Int>(key)

fun GeoElement.attributeAsLong(key: String) = attributeValueAs<Long>(key)

fun GeoElement.attributeAsString(key: String) = attributeValueAs<String>(key)

fun GeoElement.attributeAsUUID(key: String) = attributeValueAs<UUID>(key)

fun GeoElement.attributeAsDate(key: String) = attributeValueAs<GregorianCalendar>(key)
