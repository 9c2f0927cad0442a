/*
 * Shows a portal item's details in a bottom sheet dialog, backed by a data-bound layout whose view
 * model is set up from the navigation arguments. On tablets the dialog window is resized to a
 * fixed width. The sheet header starts hidden and fades in only once the sheet is dragged most of
 * the way open. Both the resize and the sheet wiring need the layout to have been laid out: they
 * run at once if it has been, and otherwise from a layout listener that removes itself after its
 * first call.
 */
package com.esri.workforce.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.esri.workforce.R
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.MapDetailsFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Window.setLayout takes pixels, so this is 600 pixels whatever the screen density.
 */
private const val tabletLayoutWidth = 600

class MapDetailsFragment : BottomSheetDialogFragment() {

    private val viewModel: MapDetailsViewModel by viewModels()
    val args: MapDetailsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsEvents.ToolUse.MapDetails.track()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // This runs on every onCreateView, so a recreated view re-parses the arguments into the
        // same fragment-scoped view model.
        viewModel.setup(args.portalItemJson, args.thumbnail)

        val binding = MapDetailsFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        //Set dialog width for tablet
        if (resources.getBoolean(R.bool.isTablet)) {
            // A binding inflated just above is usually not laid out yet, so the listener branch is
            // the common path.
            if (ViewCompat.isLaidOut(binding.layout) && !binding.layout.isLayoutRequested) {
                dialog?.window?.setLayout(tabletLayoutWidth, WindowManager.LayoutParams.MATCH_PARENT)
            } else {
                binding.layout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the resize happens on the first
                        // layout pass only, not on later changes.
                        binding.layout.removeOnLayoutChangeListener(this)
                        dialog?.window?.setLayout(
                            tabletLayoutWidth,
                            WindowManager.LayoutParams.MATCH_PARENT
                        )
                    }
                })
            }
        }

        //Listener for nav back button
        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        //Hide sheet header initially so we can animate it in when expanded
        binding.header.visibility = View.GONE
        // Alpha starts at 0 so the fade-in in onSlide begins from fully transparent.
        binding.header.alpha = 0f

        //Setup bottom sheet
        if (ViewCompat.isLaidOut(binding.layout) && !binding.layout.isLayoutRequested) {
            setupBottomSheet(binding.header)
        } else {
            binding.layout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    binding.layout.removeOnLayoutChangeListener(this)
                    setupBottomSheet(binding.header)
                }
            })
        }

        return binding.root
    }

    private fun setupBottomSheet(header: View) {
        // If the dialog or the sheet container is missing, no callback is attached and the header
        // stays hidden.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        view?.parent?.let {
            it.requestFitSystemWindows()
        }
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // slideOffset reaches 1 when the sheet is fully expanded, so an offset of 0.8
                    // shows the header and 0.5 hides it.
                    val show = slideOffset > 0.75
                    // The only case skipped is a header that is already visible and should stay
                    // shown. While the offset is 0.75 or below, each slide event resets the header
                    // to GONE and restarts the fade to 0.
                    if (header.visibility != View.VISIBLE || !show) {
                        header.clearAnimation()
                        header.visibility = if (show) View.VISIBLE else View.GONE
                        header.animate()
                            .setDuration(250)
                            .alpha(if (show) 1f else 0f)
                    }
                }
            })
        }
    }
}
