/*
 * Identify navigation result wrapping a whole set of identify results.
 */
package com.esri.workforce

import com.esri.identify.IdentifyResults

class ShowResults(val results: IdentifyResults) : IdentifyNavigationResult()
