/*
 * Context helpers that read connectivity state and stream changes to it, show a yes/no dialog, and
 * start activities without throwing.
 */
package com.esri.utilities.extensions

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

fun Context.isInternetAvailable(): Boolean {
  // If there is no active network, or it has no capabilities, the result is false.
  val activeNetwork: Network = getConnectivityManager().activeNetwork ?: return false
  val networkCapabilities = getConnectivityManager().getNetworkCapabilities(activeNetwork) ?: return false

  return when {
      networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
      networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
      networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
      networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
      else -> false
  }
}

/**
 * Whether the internet is available ([isInternetAvailable]): the current state on collection, then
 * each change of the default network. Collecting registers a network callback until cancelled.
 */
val Context.hasInternet: Flow<Boolean>
  get() = callbackFlow {
    val callback = object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        trySend(isInternetAvailable())
      }

      // A lost network reports false directly, without rechecking the capabilities.
      override fun onLost(network: Network) {
        trySend(false)
      }
    }
    // The current state is sent before the callback is registered, so a collector gets a value at
    // once. distinctUntilChanged then drops repeated values when a callback reports the same state
    // again.
    trySend(isInternetAvailable())
    getConnectivityManager().registerDefaultNetworkCallback(callback)
    awaitClose { getConnectivityManager().unregisterNetworkCallback(callback) }
  }.distinctUntilChanged()

fun Context.yesNoPrompt(title: String,
                        message: String,
                        positiveButtonTitle: String?,
                        negativeButtonTitle: String?,
                        positiveCallback: () -> Unit,
                        negativeCallback: () -> Unit,
                        cancelCallback: () -> Unit): AlertDialog {
  // When a button title is null, the platform's yes/no string is used instead.
  val yes = positiveButtonTitle ?: resources.getString(android.R.string.yes)
  val no = negativeButtonTitle ?: resources.getString(android.R.string.no)

  val alertDialog = MaterialAlertDialogBuilder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(yes) { _, _ -> positiveCallback() }
    .setNegativeButton(no) { _, _ -> negativeCallback() }
    .setOnCancelListener { cancelCallback() }
    .create()

  // The dialog is shown before it is returned, so the caller receives a visible dialog that it can
  // dismiss.
  alertDialog.show()

  return alertDialog
}

fun Context.tryStartActivity(intent: Intent) {
  try {
    startActivity(intent)
  } catch (ex: Exception) {
    // failures to start the activity are ignored
  }
}
