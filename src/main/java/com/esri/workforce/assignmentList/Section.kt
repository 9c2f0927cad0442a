/*
 * Pairs one header with the ordered search rows listed under it.
 */
package com.esri.workforce.assignmentList

data class Section(val header: HeaderViewModel, val items: List<SearchListItem>)
