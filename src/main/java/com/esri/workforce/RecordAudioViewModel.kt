package com.esri.workforce

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.convertSecondsToMinutesSeconds
import com.esri.utilities.raiseEvent
import java.io.File
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.launch

/**
 * Holds recording and playback state for the audio page and exposes it to the UI as LiveData.
 */
class RecordAudioViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Placeholder maximum until playback is prepared. After that it holds the clip duration in
     * milliseconds, the same unit as seekProgress.
     */
    private val _maxSeek = MutableLiveData(100)
    /**
     * Playback position in milliseconds. It is written by the timer, by seekTo and when pausing.
     */
    internal val _seekProgress = MutableLiveData(0)
    private val _showSeekBar = MutableLiveData(false)
    /**
     * Should we show the Length of the clip? Only
     * when recording and not playing.
     */
    private val _showLength = MutableLiveData(false)
    var showLength: LiveData<Boolean> = _showLength
    /**
     * Did we start recording?
     */
    internal val _isRecording = MutableLiveData(false)
    var isRecording: LiveData<Boolean> = _isRecording
    /**
     * Has the user started playback of a saved audio file?
     */
    private val _isPlaying = MutableLiveData(false)
    var isPlaying: LiveData<Boolean> = _isPlaying
    /**
     * Is there a file currently recorded that we can play back?
     */
    private val _isPlaybackAvailable = MutableLiveData(false)
    var isPlaybackAvailable: LiveData<Boolean> = _isPlaybackAvailable
    /**
     * This is the title displayed.
     */
    private val _subTitle = MutableLiveData("")
    var subTitle: LiveData<String> = _subTitle
    /**
     * Holds the available Drawable for the main record/play button.
     */
    private val _stateImage = MutableLiveData(
        getApplication<Application>().getDrawable(R.drawable.ic_mic_black_24dp)
    )
    var stateImage: LiveData<Drawable> = _stateImage
    /**
     * Message the recording length
     */
    private val _clipLength = MutableLiveData("")
    var clipLength: LiveData<String> = _clipLength
    /**
     * The max value of the seekbar.
     * This is pulled from the MediaPlayer during playback.
     */
    var maxSeek: LiveData<Int> = _maxSeek
    /**
     * Current progress of the seekbar.  This is updated as we route through playback.
     */
    var seekProgress: LiveData<Int> = _seekProgress
    /**
     * Controls the visibility of the seekbar.
     */
    var showSeekBar: LiveData<Boolean> = _showSeekBar
    /**
     * Message the display of the playback progress.
     */
    private val _currentTime = MutableLiveData("")
    var currentTime: LiveData<String> = _currentTime
    /**
     * Event to display a snackbar to acquire privacy permissions
     * to record audio.
     */
    internal val _showRecordAudioPermissionSnackbarEvent = MutableLiveData<Event<Unit>>()
    var showRecordAudioPermissionSnackbarEvent: LiveData<Event<Unit>> = _showRecordAudioPermissionSnackbarEvent
    /**
     * Single event to indicate the user has asked to exit the page and either
     * save or delete the new audio file.
     */
    private val _dismissEvent = MutableLiveData<Event<String>>()
    var dismissEvent: LiveData<Event<String>> = _dismissEvent
    /**
     * Holds the current MediaPlayer instance.  This is non-null only from
     * the point a user chooses to play media until playback completes or
     * a user chooses to stop playback.
     */
    private var mediaPlayer : MediaPlayer? = null
    /**
     * The object that maintains our recording state.
     */
    private val audioRecorder = SoundRecorder()
    /**
     * Path of the newly recorded audio file; empty until a recording has been stopped.
     */
    private var newAudioFilePath = ""
    /**
     * Stops and destroys the current instance of the MediaPlayer.
     * Stops and destroys the current playback timer.  Stops the recording if it is in process.
     */
    fun cleanup() {
        // Cancel the timer first so no further tick reads the player while it is being paused and
        // released.
        seekBarTimer?.cancel()
        if (isRecording.value == true)
            stopRecording()
        // Pause before release so the button image and seek progress are taken from a player that
        // is still valid.
        pausePlayback()
        mediaPlayer?.release()
        mediaPlayer = null
    }
    init {
        _subTitle.value = application.getString(R.string.record_audio)
    }

    /**
     * User indicates they wish to add the audio to the attachments
     * collection.
     * Stop playback if running.
     * Stop recording if running.
     * Trigger the save.
     */
    fun addFile() {
        // Cleanup stops an active recording, which sets newAudioFilePath before it is sent. The
        // path stays empty if nothing was recorded.
        cleanup()
        _dismissEvent.raiseEvent(newAudioFilePath)
    }
    /**
     * User indicates they wish to discard the new file.
     * Stop playback if running.
     * Stop recording if running.
     * Delete the new file from cache.
     */
    fun discardFile() {
        cleanup()
        if (newAudioFilePath.isNotEmpty()) {
            File(newAudioFilePath).delete()
        }
        // An empty path in the dismiss event means there is nothing to save.
        _dismissEvent.raiseEvent("")
    }
    /**
     * Change the playback position in the audio recording.
     */
    fun seekTo(progress : Int) {
        mediaPlayer?.let {
            if (it.isPlaying) {
                // Pausing stops the timer so it cannot overwrite the position chosen here. The
                // progress set below replaces the one that pausePlayback stored.
                pausePlayback()
            }
            it.seekTo(progress)
            _seekProgress.value = progress
            updateCurrentTime()
        }
    }

    /**
     * The primary button has the ability to start, stop and
     * pause recording, or start, stop, pause playback.  This will
     * be based on the recording state of the overall UX at the moment.
     *
     * If playing, then pause.
     * If media player exists, then resume.
     * If there is a playback file, then start playback.
     * If not recording, then start recording and change isRecording.
     * If recording, stop recording and change isRecording.
     */
    fun doCurrentAction() {
        // Order matters here. A playing player is also non-null, so the playing check must come
        // first. A non-null player that is not playing is paused.
        if (isPlaying.value == true) {
            pausePlayback()
        } else if (mediaPlayer != null) {
            resumePlayback()
        } else if (isPlaybackAvailable.value == true) {
            startPlayback()
        } else {
            // isRecording holds the value from before the flip below, so true here means a
            // recording is being stopped.
            isRecording.value?.let { isRecording ->
                _isRecording.value = !isRecording
                if (isRecording) {
                    _isPlaybackAvailable.value = true
                    _subTitle.value = getApplication<Application>().getString(R.string.recorded_audio)
                    _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_play_arrow_black_24dp)
                    stopRecording()
                } else {
                    // _isRecording is already true while the permission request is pending. The
                    // denied branch sets it back to false.
                    checkRecordAudioPermissions {
                        _showLength.value = true
                        _subTitle.value = getApplication<Application>().getString(R.string.recording_title)
                        _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_stop_recording)
                        startRecording()
                    }
                }
            }
        }
    }

    /**
     * Checks the state of the RecordAudio permission.  If OK, performs the
     * work in the callback parameter.  If denied, prompts the user to approve
     * the permission.  If indicated, provides access to a snackbar to open the settings
     * page.
     */
    private fun checkRecordAudioPermissions(callback: () -> Unit) {
        // When permission is already granted, the callback runs at once without a coroutine.
        if (Privacy.checkRecordAudioAuthorization() == Privacy.PrivacyAccessResult.Granted)
            callback()
        else {
            // The permission request suspends, so it runs in viewModelScope and the callback runs
            // after the user answers.
            viewModelScope.launch {
                val (_, permissionResults) = Privacy.requestRecordAudioPermission()
                when {
                    // Empty results leave the state unchanged.
                    permissionResults.isEmpty() -> {
                    }
                    PackageManager.PERMISSION_GRANTED == permissionResults[0] -> {
                        callback()
                    }
                    PackageManager.PERMISSION_DENIED == permissionResults[0] -> {
                        // Stop recording and media player.  Reset button and timer.
                        audioRecorder.stop()
                        _isRecording.value = false
                        cleanup()
                        // The settings snackbar is raised only when the system will not show its
                        // own rationale prompt again.
                        if (Privacy.checkRecordAudioAuthorization() != Privacy.PrivacyAccessResult.DeniedShouldPrompt) {
                            _showRecordAudioPermissionSnackbarEvent.raiseEvent()
                        }
                    }
                }
            }
        }
    }
    /**
     * Stop the recording operation and gather the recorded file path.
     */
    private fun stopRecording() {
        newAudioFilePath = audioRecorder.stop()
    }
    /**
     * Starts recording audio with the application context.
     */
    private fun startRecording() {
        val context = getApplication<Application>().applicationContext
        audioRecorder.record(context)
    }
    /**
     * Creates a new MediaPlayer instance and prepares the parameters for playback.
     * When the MediaPlayer finishes preparing, the pay button image will change
     * to the pause image, and the playback timer and seekbar will be enabled while
     * the media is running.
     *
     * Once playback completes, the MediaPlayer is destroyed, cleanup of buttons and progress
     * widgets are executed.  When the MediaPlayer is recreated, it will have to also be
     * prepared with the full data source again.
     */
    private fun startPlayback() {
        mediaPlayer = MediaPlayer().apply {
            // Listeners are set before setDataSource and prepare so they are registered before any
            // callback can fire.
            setOnPreparedListener {
                _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_pause_black_24dp)
                _isPlaying.value = true
                _showLength.value = false
                _showSeekBar.value = true
                // The duration is in milliseconds and becomes the seek bar maximum.
                _maxSeek.value = mediaPlayer?.duration
                updateClipLength()
                updateCurrentTime()
                this.start()
                startTimer()
            }
            setOnCompletionListener {
                // Nulling the player after release sends the next button press to startPlayback
                // instead of resumePlayback.
                seekBarTimer?.cancel()
                seekBarTimer = null
                _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_play_arrow_black_24dp)
                _isPlaying.value = false
                _showLength.value = true
                _showSeekBar.value = false
                updateCurrentTime()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }
            try {
                setDataSource(newAudioFilePath)
                prepare()
            } catch (e: Exception) {
                // A file that cannot be loaded is deleted, and the page is dismissed with an empty
                // path. This player is released here and never stored.
                release()
                discardFile()
                return
            }
        }
    }
    /**
     * The timer reference.  Holds a valid reference only when new media
     * has been successfully started.
     */
    private var seekBarTimer : Timer? = null
    /**
     * Starts the playback timer.  This is used to update the timer montage and to move
     * the seek bar during playback.
     */
    private fun startTimer() {
        // Cancel any existing timer so that only one ticks at a time.
        seekBarTimer?.cancel()
        // Ticks every 250 ms with no initial delay, on a non-daemon timer thread.
        seekBarTimer = timer(
            null,
            false,
            0L,
            250
        ) {
            // The tick runs off the main thread. viewModelScope moves the LiveData writes onto the
            // main thread, where setting a value must happen.
            viewModelScope.launch {
                mediaPlayer?.let {
                    _seekProgress.value = it.currentPosition
                }
                updateCurrentTime()
            }
        }
    }
    /**
     * Pause the MediaPlayer instance.
     * This will hand the state of the button and any progress displays.
     */
    fun pausePlayback() {
        mediaPlayer?.let {
            it.pause()
            _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_play_arrow_black_24dp)
            _isPlaying.value = false
            // Store the paused position so the seek bar and time show where playback stopped.
            seekBarTimer?.cancel()
            seekBarTimer = null
            mediaPlayer?.let {
                _seekProgress.value = it.currentPosition
            }
        }
    }

    /**
     * Resume the media player from a Paused state.
     * This will resume the progress timer and the image on the button.
     * This is only called if there is already a valid instance of MediaPlayer.
     */
    private fun resumePlayback() {
        mediaPlayer?.let {
            it.start()
            _stateImage.value = getApplication<Application>().getDrawable(R.drawable.ic_pause_black_24dp)
            _isPlaying.value = true
            // Restarts the progress ticks that pausePlayback cancelled.
            startTimer()
        }
    }
    /**
     * Updates the displayed playback time from the current seek progress,
     * formatted as minutes : seconds.
     */
    internal fun updateCurrentTime() {
        seekProgress.value?.let {
            // Integer division truncates, so 61999 ms gives 61 seconds.
            val positionSeconds = it / 1000
            val timerMessage = convertSecondsToMinutesSeconds(positionSeconds)
            _currentTime.value = timerMessage
        }
    }

    /**
     * Formats the clip duration from maxSeek for display. It is called once playback has prepared,
     * so maxSeek holds the real duration rather than the placeholder.
     */
    private fun updateClipLength() {
         maxSeek.value?.let {
            // Truncates to whole seconds, as in updateCurrentTime: 125400 ms gives 125 seconds.
            val positionSeconds = it / 1000
            val timerMessage = convertSecondsToMinutesSeconds(positionSeconds)
            _clipLength.value = timerMessage
        }
    }
}
