package com.esri.utilities.attachments

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.esri.utilities.databinding.MediaPlayerFragmentBinding
import com.esri.utilities.observeEvent

private const val ARG_QUICK_LOOK_ITEM = "quick_look_item"

/**
 * A fragment for viewing a video or image.
 * Use the [MediaPlayerFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MediaPlayerFragment : Fragment() {

    private val viewModel: MediaPlayerViewModel by viewModels()
    private var quickLookItem: QuickLookItem? = null
    private lateinit var imageView: ImageView
    private lateinit var videoView: VideoView
    private lateinit var playImage: ImageView

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameter.
         *
         * @param quickLookItem QuickLookItem as parameter.
         * @return A new instance of fragment MediaPlayerFragment.
         */
        fun newInstance(quickLookItem: QuickLookItem) =
            MediaPlayerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_QUICK_LOOK_ITEM, quickLookItem)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            quickLookItem = it.getParcelable(ARG_QUICK_LOOK_ITEM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = MediaPlayerFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        imageView = binding.imagePreview
        videoView = binding.videoPreview
        playImage = binding.playImage
        binding.viewModel = viewModel
        // The view model reloads media only when the item differs from the one it holds, so
        // assigning the same item again after recreation keeps the loaded media.
        quickLookItem?.let { viewModel.quickLookItem = it }
        // The view model's item is used rather than the argument, so a fragment without arguments
        // still follows whatever the view model already holds.
        if (viewModel.quickLookItem?.type == QuickLookItemType.Video) {
            val mediaController = MediaController(activity)
            videoView.apply {
                setMediaController(mediaController)
                mediaController.setAnchorView(this)
            }
            reset()
            playImage.visibility = View.VISIBLE
            viewModel.togglePlayingVideo.observeEvent(this) {
                if (videoView.isPlaying) {
                    videoView.pause()
                    playImage.visibility = View.VISIBLE
                } else {
                    // After playback completes, the URI is set again before restarting.
                    if (needsReset) reset()
                    videoView.start()
                    playImage.visibility = View.GONE
                }
            }
            videoView.setOnCompletionListener {
                needsReset = true
                playImage.visibility = View.VISIBLE
            }
        } else {
            //set the initial matrix
            imageView.imageMatrix = matrix.apply {
                // This is only a placeholder. The real fit is applied once layout gives the view a
                // size.
                setTranslate(1.0f, 1.0f)
            }
            //set the scaletype for the image/gif
            imageView.scaleType = ImageView.ScaleType.MATRIX
            // The view's width and height are zero before layout, and reset() needs them. The
            // fitted scale becomes the zoom floor. For example, a 2000x1000 image in a 1000x800
            // view fits at 0.5, so minScale is 0.5.
            imageView.doOnLayout {
                //fit the image into the view
                reset()
                //get the minimum scale of the image
                val matrixValues = FloatArray(9)
                matrix.getValues(matrixValues)
                minScale = matrixValues[Matrix.MSCALE_X]
            }

            binding.root.setOnTouchListener { _, motionEvent ->
                val scaled = scaleGestureDetector.onTouchEvent(motionEvent)
                // Both detectors see every event. The touch counts as consumed if either detector
                // handled it.
                return@setOnTouchListener panGestureDetector.onTouchEvent(motionEvent) or scaled
            }
        }

        return binding.root
    }

    /**
     * used to scale the image/gif up and down
     */
    inner class ImageScaleGestureListener :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            val scale = scaleGestureDetector.scaleFactor
            //check if the new scale is within the maximum and minimum required
            if (matrixValues[Matrix.MSCALE_X] * scale > minScale && matrixValues[Matrix.MSCALE_X] * scale < maxScale) {
                matrix.postScale(
                    scale,
                    scale,
                    scaleGestureDetector.focusX,
                    scaleGestureDetector.focusY
                )
                imageView.imageMatrix = matrix
                return true
            }
            //if new scale is <= the min we want the image to return to its original scale
            else if (scale * matrixValues[Matrix.MSCALE_X] <= minScale) {
                reset()
                return true
            }
            return false
        }
    }

    /**
     * used to track the x and y coordinates of the image when the user drags on screen
     */
    inner class ImageDragToPanGestureListener :
        GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            //check if the image is at minimum zoom to see if we should allow the parent to get its events
            return if (matrixValues[Matrix.MSCALE_X] == minScale) {
                imageView.parent.requestDisallowInterceptTouchEvent(false)
                false
            } else {
                imageView.parent.requestDisallowInterceptTouchEvent(true)

                //check if the image will go beyond bounds
                var newX = distanceX
                var newY = distanceY
                // The translation may not become positive, so the left and top edges cannot be
                // dragged inward past the view's origin. With MTRANS_X at 10 and distanceX at -20,
                // 10 + 20 = 30 > 0, so the X move is dropped.
                if (matrixValues[Matrix.MTRANS_X] - distanceX > 0) {
                    //no scroll change
                    newX = 0.0f
                }
                if (matrixValues[Matrix.MTRANS_Y] - distanceY > 0) {
                    newY = 0.0f
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to follow the finger.
                matrix.postTranslate(-newX, -newY)
                //apply back the translate to the gif/imageview
                imageView.imageMatrix = matrix
                true
            }
        }
    }

    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        // This is created on first touch. It throws if the fragment has no context at that time.
        ScaleGestureDetector(requireNotNull(context), ImageScaleGestureListener())
    }

    private val panGestureDetector: GestureDetector by lazy {
        GestureDetector(context, ImageDragToPanGestureListener())
    }
    /**
     * This stays 1.0 until the first layout sets the fitted scale.
     */
    private var minScale = 1.0f
    private val maxScale = 10.0f
    private var matrix = Matrix()
    private var needsReset = false

    fun reset() {
        if (viewModel.quickLookItem?.type == QuickLookItemType.Video) {
            videoView.stopPlayback()
            viewModel.videoUri.value?.let { videoView.setVideoURI(it) }
            // Playback starts from 1 ms instead of position 0.
            videoView.seekTo(1)
            needsReset = false
        } else {
            // A 100x100 source is used when no drawable is loaded yet.
            val rectSrc = RectF(
                0.0f,
                0.0f,
                viewModel.image.value?.intrinsicWidth?.toFloat() ?: 100f,
                viewModel.image.value?.intrinsicHeight?.toFloat() ?: 100f
            )
            val rectDest =
                RectF(0.0f, 0.0f, imageView.width.toFloat(), imageView.height.toFloat())
            // CENTER keeps the aspect ratio and centres the image. For example, 400x200 into
            // 1000x800 scales by 2.5 to 1000x500 and offsets Y by 150.
            matrix.setRectToRect(rectSrc, rectDest, Matrix.ScaleToFit.CENTER)
            imageView.imageMatrix = matrix
        }
    }
}
