/*
 * Plays an audio attachment and keeps a seek bar in step with playback. The QuickLookItem arrives
 * through the fragment arguments, and its file path becomes the view model's audio Uri. User drags
 * on the seek bar go to the view model. Progress values from the view model animate the bar back.
 * Playback pauses in onPause, and the view model is cleaned up in onDestroy.
 */
package com.esri.utilities.attachments

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.esri.utilities.databinding.AudioPlayerFragmentBinding

private const val ARG_QUICK_LOOK_ITEM = "quick_look_item"

class AudioPlayerFragment: Fragment() {

    private val viewModel: AudioPlayerViewModel by viewModels()

    private var quickLookItem: QuickLookItem? = null

    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item is read here so that it is available again after the fragment is recreated,
        // because arguments survive recreation.
        quickLookItem = arguments?.getParcelable(ARG_QUICK_LOOK_ITEM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AudioPlayerFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        quickLookItem?.let {
            viewModel.audioUri = Uri.parse(it.filePath)
        }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Changes made by the animator or by code report fromUser as false. Without this
                // check, they would feed back into seekTo.
                if (!fromUser) {
                    return
                }

                viewModel.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })


        viewModel.seekProgress.observe( viewLifecycleOwner, Observer { progress ->
            animator?.let {
                it.end()
            }
            animator?.let {
                it.cancel()
            }
            // A progress of zero snaps the bar to the start without animating. Any other value
            // animates from the current position. For example, a value of 40 glides to 40 over 240
            // ms.
            if (progress == 0) {
                binding.seekbar.clearAnimation()
                binding.seekbar.progress = 0
            } else {
                animator = ObjectAnimator.ofInt(binding.seekbar, "progress", progress)
                animator?.let {
                    it.duration = 240
                    it.interpolator = LinearInterpolator()
                    it.start()
                }
            }
        })

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resources are released only when the fragment itself is destroyed, not when just its
        // view is.
        viewModel.cleanup()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the fragment leaves the foreground.
        viewModel.pausePlayback()
    }

    companion object {
        /**
         * @return A new instance of fragment AudioPlayerFragment.
         */
        fun newInstance(quickLookItem: QuickLookItem) =
            AudioPlayerFragment().apply {
                // The item is stored as a Parcelable so that onCreate can read it back under the
                // same key.
                arguments = Bundle().apply {
                    putParcelable(ARG_QUICK_LOOK_ITEM, quickLookItem)
                }
            }
    }
}
