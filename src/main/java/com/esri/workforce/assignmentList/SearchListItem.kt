/*
 * Marker type for any row that can appear in search sections.
 */
package com.esri.workforce.assignmentList

interface SearchListItem
