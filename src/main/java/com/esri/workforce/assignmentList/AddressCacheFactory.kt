/*
 * Builds a new point-to-address LRU cache holding up to 1024 * 1024 entries, each counted as one.
 */
package com.esri.workforce.assignmentList

import androidx.collection.LruCache
import com.esri.arcgisruntime.geometry.Point
import kotlin.jvm.functions.Function0

private object AddressCacheFactory: Function0<LruCache<Point, String>> {
  override fun invoke() = object : LruCache<Point, String>(1024 * 1024) {}
}
