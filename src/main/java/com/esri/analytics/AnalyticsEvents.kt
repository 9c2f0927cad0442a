/*
 * Declares an empty open class that other classes may extend; it defines no members.
 */
package com.esri.analytics

open class AnalyticsEvents {
}
