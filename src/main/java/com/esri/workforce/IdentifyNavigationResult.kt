/*
 * Declares a sealed result type; its direct subclasses must be in the same package and module.
 */
package com.esri.workforce

sealed class IdentifyNavigationResult
