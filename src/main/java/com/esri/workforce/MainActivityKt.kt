@file:JvmName("MainActivityKt")

package com.esri.workforce

/**
 * The key for the changing configurations flag.
 */
private const val CHANGING_CONFIGURATIONS_KEY = "iChangingConfigurations"

/**
 * The key for the restore fragments flag.
 */
private const val RESTORE_FRAGMENTS_KEY =
  "android:support:fragments"
