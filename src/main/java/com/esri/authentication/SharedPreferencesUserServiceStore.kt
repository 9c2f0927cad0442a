/*
 * Persists one User and a list of recent URIs as Gson JSON in private SharedPreferences under
 * fixed keys. Loading a user also restores the credential cache and rebuilds the portal, coroutine
 * scope, sync flow and capability live data after parsing. The save and fetch methods swallow
 * every Throwable, so a failure gives null or an empty list instead of an error.
 */
package com.esri.authentication

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

class SharedPreferencesUserServiceStore(context: Context): UserServiceStore {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        "com.esri.persistedUser",
        Context.MODE_PRIVATE
    )

    override fun saveUser(user: User) {
        val editor = preferences.edit()
        try {
            editor.putString(
                "user.key",
                Gson().toJson(user)
            )
            // apply updates memory at once and writes to disk in the background, so a failed disk
            // write is not reported here.
            editor.apply()
        } catch (_: Throwable) {
        }
    }

    override fun loadLastUser(): User? {
        return try {
            val json = preferences.getString(
                "user.key",
                null
            ) ?: return null
            val user = Gson().fromJson(json, User::class.java)
            // Restore cached credential
            AuthenticationManager.CredentialCache.restoreFromJson(user.credential)
            // The portal is rebuilt from the saved URL with login required set to true.
            user.portal = Portal(user.portalURL, true)
            user.scope = CoroutineScope(Dispatchers.Default)
            user._isSyncingInBackground = MutableStateFlow(false)
            user.currentCapability = MutableLiveData(null)
            user
        } catch (_: Throwable) {
            // Any failure, such as malformed JSON or a failed credential restore, yields null.
            null
        }
    }

    /**
     * Removes only the user; the recent URIs stay stored.
     */
    override fun clearSavedUser() {
        val editor = preferences.edit()
        editor.remove("user.key")
        editor.apply()
    }

    override fun saveRecentUris(recentURIs: List<String>) {
        val editor = preferences.edit()
        try {
            editor.putString(
                "recents.key",
                Gson().toJson(recentURIs)
            )
            editor.apply()
        } catch (_: Throwable) {
        }
    }

    override fun fetchRecentUris(): List<String> {
        val recents = mutableListOf<String>()
        return try {
            // A missing key gives a null string, which Gson parses to null, so the empty list is
            // returned.
            Gson().fromJson(
                preferences.getString(
                    "recents.key",
                    null
                ),
                recents.javaClass
            ) ?: recents
        } catch (_: Throwable) {
            recents
        }
    }
}
