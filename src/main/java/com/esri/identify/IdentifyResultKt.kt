/*
 * Emptiness and size count only a result's top-level popups, not its child results.
 */
@file:JvmName("IdentifyResultKt")

package com.esri.identify

val IdentifyResult.isEmpty get() = popups.isEmpty()
val IdentifyResult.count get() = popups.count()
