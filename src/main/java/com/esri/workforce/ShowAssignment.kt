/*
 * Pairs an assignment with a clearContent flag as an IdentifyNavigationResult subtype.
 */
package com.esri.workforce

import com.esri.workforce.models.Assignment

class ShowAssignment(val assignment : Assignment, val clearContent : Boolean) : IdentifyNavigationResult()
