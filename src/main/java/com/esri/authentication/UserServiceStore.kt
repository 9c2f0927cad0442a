/*
 * Declares storage for the last signed-in user, which may be absent, and for a saved list of
 * recent URI strings.
 */
package com.esri.authentication

private const val RECENT_URIS_KEY = "recents.key"
private const val USER_KEY = "user.key"
private const val USER_SERVICE_PREFERENCES_KEY = "com.esri.persistedUser"

interface UserServiceStore {

    fun loadLastUser(): User?
    fun saveUser(user: User)
    fun clearSavedUser()
    fun fetchRecentUris(): List<String>
    fun saveRecentUris(recentURIs: List<String>)

}
