/*
 * Holds the profile screen's state for data binding. The user's full name, username, initials and
 * a circular thumbnail are read from UserService.user when the model is built, and settings are
 * exposed as LiveData. The show* methods set prompt flags to true, while showAbout,
 * showTroubleshooting and signOut raise Event-wrapped LiveData for one-shot navigation. The
 * measurement unit is cached and changes only when updateMeasurementUnit is called.
 * directionsSetting starts without a value, so its title emits nothing until something sets it.
 */
package com.esri.workforce.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.esri.authentication.UserService
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent
import com.esri.workforce.DirectionsProviderOption
import com.esri.workforce.MeasurementUnit
import com.esri.workforce.Settings
import com.esri.workforce.ThumbnailCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val _showStartEvent = MutableLiveData<Event<Unit>>()
    val showStartEvent: LiveData<Event<Unit>>
        get() = _showStartEvent

    val showSignOutPrompt = MutableLiveData(false)

    /**
     * Read once at construction, so it becomes an empty string when no user is signed in.
     */
    val name: String = UserService.user?.fullname ?: ""

    val nameSubtitle: String = UserService.user?.username ?: ""

    /**
     * The liveData builder runs fetchThumbnail only once an observer is active, and it emits null
     * when there is no user or no cached image.
     */
    val thumbnail = liveData { emit(fetchThumbnail()) }

    val userInitial = findUserInitials()

    val showMeasurementSettingPrompt = MutableLiveData(false)

    private val _measurementUnit = MutableLiveData(Settings.measurementUnit)

    val measurementUnit: LiveData<String> = _measurementUnit.map { it.getTitle(getApplication()) }

    val showDirectionsSettingPrompt = MutableLiveData(false)

    val directionsSetting = MutableLiveData<DirectionsProviderOption>()

    val directionsSettingTitle: LiveData<String> =
        directionsSetting.map { it.getTitle(getApplication()) }

    private val _showAboutEvent = MutableLiveData<Event<Unit>>()
    val showAboutEvent: LiveData<Event<Unit>>
        get() = _showAboutEvent

    private val _showTroubleshootingEvent = MutableLiveData<Event<Unit>>()
    val showTroubleshootingEvent: LiveData<Event<Unit>>
        get() = _showTroubleshootingEvent

    /**
     * Mirrors Settings; toggleBatteryOptimized writes to Settings, and observers see the new value
     * through this flow rather than from a local write.
     */
    var isBatteryOptimized = Settings.isBatteryOptimized.asLiveData()

    /**
     * Runs off the main thread because the cache lookup and drawable creation may be slow.
     */
    private suspend fun fetchThumbnail(): Drawable? = withContext(Dispatchers.Default) {
        val user = UserService.user
        if (user != null) {
            ThumbnailCache.image(user.username, user.siloIdentifier)?.let {
                createCircularDrawable(it)
            }
        } else {
            null
        }
    }

    /**
     * Takes the first letter of the first and last space-separated words: "Ada Lovelace" gives
     * "AL", "Mary Ann Smith" gives "MS", "Ada" gives "A", and an empty name gives "?".
     */
    private fun findUserInitials(): String {
        val user = UserService.user ?: return "?"

        val words = user.fullname.split(" ")
        var initials = words.firstOrNull()?.firstOrNull()?.toString() ?: "?"

        if (words.size > 1) {
            // A trailing space makes the last word empty, so nothing is appended.
            words.last().firstOrNull()?.let {
                initials += it
            }
        }

        return initials
    }

    private fun createCircularDrawable(bitmap: Bitmap): Drawable {
        return RoundedBitmapDrawableFactory
            .create(
                getApplication<Application>()
                    .resources, bitmap
            )
            .apply {
                // A radius as large as the width rounds a square bitmap into a circle, and
                // anti-aliasing smooths the curved edge.
                cornerRadius = bitmap.width.toFloat()
                setAntiAlias(true)
            }
    }

    fun showDirectionsSettingPrompt() {
        showDirectionsSettingPrompt.value = true
    }

    fun showSignOutPrompt() {
        showSignOutPrompt.value = true
    }

    fun showMeasurementSettingPrompt() {
        showMeasurementSettingPrompt.value = true
    }

    fun updateMeasurementUnit() {
        _measurementUnit.value = Settings.measurementUnit
    }

    fun showAbout() {
        _showAboutEvent.raiseEvent()
    }

    /**
     * Clears the prompt first, then signs out before raising the start event, so the start screen
     * appears only after the user has been removed.
     */
    fun signOut() {
        showSignOutPrompt.value = false
        UserService.signOut()
        _showStartEvent.raiseEvent()
    }

    fun showTroubleshooting() {
        _showTroubleshootingEvent.raiseEvent()
    }

    fun toggleBatteryOptimized() {
        // Reads the current value and writes its negation, keeping no copy in this model.
        Settings.setIsBatteryOptimized(!Settings.isBatteryOptimized.value)
    }
}
