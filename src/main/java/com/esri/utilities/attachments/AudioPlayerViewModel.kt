/*
 * Drives audio attachment playback and exposes its state as LiveData for a player screen. One
 * action toggles between starting, pausing and resuming. Starting builds and prepares a
 * MediaPlayer from audioUri. A repeating timer copies the player position into the seek progress
 * while audio plays. The player is released and set to null on completion or cleanup, so the next
 * action starts a new player from the beginning.
 */
package com.esri.utilities.attachments

import android.app.Application
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.utilities.Event
import com.esri.utilities.R
import com.esri.utilities.convertSecondsToMinutesSeconds
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class AudioPlayerViewModel(application: Application) : AndroidViewModel(application) {
    var audioUri: Uri? = null
    /**
     * Null until startPlayback succeeds, and null again after completion or cleanup;
     * doCurrentAction relies on this to choose between starting and resuming.
     */
    internal var mediaPlayer: MediaPlayer? = null

    private val _maxSeek = MutableLiveData<Int>(100)
    var maxSeek: LiveData<Int> = _maxSeek

    internal val _seekProgress = MutableLiveData<Int>(0)
    var seekProgress: LiveData<Int> = _seekProgress

    private val _currentTime = MutableLiveData<String>("")
    var currentTime: LiveData<String> = _currentTime

    private val _clipLength = MutableLiveData<String>("")
    var clipLength: LiveData<String> = _clipLength

    private val _isPlaying = MutableLiveData(false)
    var isPlaying: LiveData<Boolean> = _isPlaying

    private val _title = MutableLiveData<String>("")
    var title: LiveData<String> = _title

    private val _stateImage = MutableLiveData(application.getDrawable(R.drawable.ic_play_arrow_black_24dp))
    var stateImage: LiveData<Drawable?> = _stateImage

    private val _preparedEvent = MutableLiveData<Event<Unit>>()
    var preparedEvent: LiveData<Event<Unit>> = _preparedEvent
    /**
     * Set only while audio is playing; pausing, completion and cleanup cancel it and, except for
     * cleanup, set it to null.
     */
    private var seekBarTimer: Timer? = null


    fun doCurrentAction() {
        if (isPlaying.value == true) {
            pausePlayback()
        } else {
            if (mediaPlayer == null) {
                startPlayback()
            } else {
                resumePlayback()
            }
        }
    }

    /**
     * Does nothing without a player. A playing clip is paused first, so the user must resume after
     * seeking, and the polling timer cannot overwrite the new progress.
     */
    fun seekTo(progress: Int) {
        mediaPlayer?.let {
            if (it.isPlaying) {
                pausePlayback()
            }
            it.seekTo(progress)
            _seekProgress.value = progress
            updateCurrentTime()
        }
    }

    /**
     * The timer is cancelled and playback paused before release, because pausePlayback reads
     * currentPosition and would fail on a released player.
     */
    fun cleanup() {
        seekBarTimer?.cancel()
        pausePlayback()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun startPlayback() {
        // Does nothing when audioUri is null.
        audioUri?.let { uri ->
            val player = MediaPlayer()
            player.setOnPreparedListener {
                _stateImage.value =
                    getApplication<Application>().getDrawable(R.drawable.ic_pause_black_24dp)
                _isPlaying.value = true
                _maxSeek.value = mediaPlayer?.duration
                updateClipLength()
                updateCurrentTime()
                player.start()
                startTimer()
            }

            player.setOnCompletionListener {
                // The player is released and set to null here, so the next doCurrentAction builds
                // a new player. seekProgress keeps the last polled position.
                seekBarTimer?.cancel()
                seekBarTimer = null
                _stateImage.value =
                    getApplication<Application>().getDrawable(R.drawable.ic_play_arrow_black_24dp)
                _isPlaying.value = false
                updateCurrentTime()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }

            // Only the URI's path is passed, so the audio is read as a file path. A source that
            // cannot be read leaves no player behind.
            try {
                player.setDataSource(uri.path)
                player.prepare()
                mediaPlayer = player
            } catch (e: IOException) {
                player.release()
            }
        }
    }

    // Polls the player position every 250 ms to keep the seek bar and time label current.
    private fun startTimer() {
        // Cancels any earlier timer so that two pollers never run at once.
        seekBarTimer?.let {
            it.cancel()
        }

        Timer(false).run {
            this.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread. Launching in viewModelScope moves
                    // the work to the main thread, where LiveData.value may be set.
                    viewModelScope.launch {
                        mediaPlayer?.let { player ->
                            _seekProgress.value = player.currentPosition
                        }
                        updateCurrentTime()
                    }
                }
            }, 0, 250)
            seekBarTimer = this

        }
    }

    fun pausePlayback() {
        mediaPlayer?.let { mediaPlayer ->
            mediaPlayer.pause()
            _stateImage.value =
                getApplication<Application>().getDrawable(R.drawable.ic_play_arrow_black_24dp)
            _isPlaying.value = false
            seekBarTimer?.cancel()
            seekBarTimer = null
            // Stores the exact stop position, since the timer that would have updated it is now
            // cancelled.
            _seekProgress.value = mediaPlayer.currentPosition
        }
    }

    private fun resumePlayback() {
        mediaPlayer?.let { mediaPlayer ->
            mediaPlayer.start()
            _stateImage.value =
                getApplication<Application>().getDrawable(R.drawable.ic_pause_black_24dp)
            _isPlaying.value = true
            startTimer()
        }
    }

    private fun updateClipLength() {
        maxSeek.value?.let {
            // Converts milliseconds to whole seconds with integer division. For example, 95500 ms
            // becomes 95.
            val duration = it / 1000
            _clipLength.value = convertSecondsToMinutesSeconds(duration)
        }
    }

    internal fun updateCurrentTime() {
        seekProgress.value?.let {
            // Truncates the millisecond position. For example, 61999 ms shows as 61 seconds.
            _currentTime.value = convertSecondsToMinutesSeconds(it / 1000)
        }
    }


}
