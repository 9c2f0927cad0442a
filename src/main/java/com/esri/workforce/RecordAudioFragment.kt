package com.esri.workforce

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.esri.utilities.Privacy
import com.esri.utilities.observeEvent
import com.esri.utilities.raiseEvent
import com.esri.workforce.databinding.RecordAudioFragmentBinding

/**
 * The record audio page of the bottom sheet, opened from assignment details. Recording and
 * playback live in [RecordAudioViewModel]; when the user adds or discards the recording, its file
 * path ("" when discarded) is handed back to assignment details through [RecordAudioSegueViewModel]
 * and the page closes.
 */
class RecordAudioFragment : Fragment() {

    private val viewModel: RecordAudioViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecordAudioFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Only a drag by the user seeks; progress set from playback must not seek again.
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) viewModel.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        viewModel.seekProgress.observe(viewLifecycleOwner) { binding.seekbar.progress = it }

        // The chronometer shows the length of the recording: it restarts from zero when recording
        // starts and holds its time when recording stops.
        viewModel.isRecording.observe(viewLifecycleOwner) { isRecording ->
            if (isRecording) {
                binding.chronometer.base = SystemClock.elapsedRealtime()
                binding.chronometer.start()
            } else {
                binding.chronometer.stop()
            }
        }

        viewModel.showRecordAudioPermissionSnackbarEvent.observeEvent(viewLifecycleOwner) {
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                Privacy.recordAudioAccessDeniedSnackbar(view).also { snackbar ->
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
                }.show()
            }
        }

        // Hand the file path back to assignment details, then close this page.
        val recordAudioSegueViewModel: RecordAudioSegueViewModel by navGraphViewModels(R.id.bottom_sheet_navigation)
        viewModel.dismissEvent.observeEvent(viewLifecycleOwner) { audioFilePath ->
            recordAudioSegueViewModel.audioFilePathEvent.raiseEvent(audioFilePath)
            findNavController().popBackStack()
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the page leaves the foreground.
        viewModel.pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.cleanup()
    }
}
