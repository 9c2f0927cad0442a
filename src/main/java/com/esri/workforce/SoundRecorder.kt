package com.esri.workforce

import android.content.Context
import android.media.MediaRecorder
import com.esri.utilities.getDiskCacheDir
import java.util.UUID

class SoundRecorder {

    private var mediaRecorder: MediaRecorder? = null
    /**
     * Empty until the first record call, and after one that failed to start; stop keeps returning
     * the last path after the recorder is gone.
     */
    private var newAudioFilePath: String = ""

    fun record(context: Context) {
        // Ends any earlier recording first so at most one MediaRecorder is live.
        stop()

        // A random name per call keeps earlier recordings from being overwritten.
        newAudioFilePath = "${getDiskCacheDir(context)}/${UUID.randomUUID()}.mp3"

        // create the MediaRecorder
        mediaRecorder = MediaRecorder().apply {
            // set the sound source to be the microphone
            setAudioSource(MediaRecorder.AudioSource.MIC)

            // set the output format to be MPEG_4
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

            // set the encoder to AAC
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // set the output file
            setOutputFile(newAudioFilePath)
        }

        // A failed prepare or start falls back to stop, so the recorder is dropped, and the path
        // is cleared: nothing was recorded.
        try {
            // attempt to prepare and start the MediaRecorder
            mediaRecorder?.apply {
                // setup the sound recorder for recording
                prepare()

                // start recording
                start()
            }
        }
        catch(e: Exception) {
            // something went wrong
            stop()
            newAudioFilePath = ""
        }
    }

    fun stop() : String {
        // MediaRecorder.stop can throw when nothing was captured; the error is swallowed so
        // callers still get the path.
        try {
            // stop recording
            mediaRecorder?.apply {
                stop()
            }
        }
        catch (e: Exception) { }
        mediaRecorder?.release()
        mediaRecorder = null

        return newAudioFilePath
    }
}
