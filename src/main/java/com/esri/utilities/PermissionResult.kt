/*
 * Holds permission names and their grant results as two mutable lists.
 */
package com.esri.utilities

data class PermissionResult(
    val permissions: MutableList<String>,
    val grantResults: MutableList<Int>
)
