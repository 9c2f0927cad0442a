/*
 * Shows a bottom-sheet dialog whose rows come from an activity-scoped ActionSheetViewModel. Each
 * row is bound through a data-binding list adapter. Tapping any action raises that action's
 * dismiss event, and the fragment reacts by closing itself. On tablets the dialog window's width
 * is fixed once layout has happened.
 */
package com.esri.utilities.actionsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.esri.utilities.BR
import com.esri.utilities.R
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.databinding.ActionSheetBinding
import com.esri.utilities.observeEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionsBottomSheetDialogFragment : BottomSheetDialogFragment(){

    /**
     * The view model is scoped to the activity, so the actions and title must be set there before
     * this sheet builds its view.
     */
    val viewModel: ActionSheetViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = ActionSheetBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val adapter = ActionAdapter()
        binding.actionList.adapter = adapter

        // Observers are registered with this fragment as the lifecycle owner. Any action's dismiss
        // event therefore closes the sheet, and observation stops when the fragment is destroyed.
        for ( action in viewModel.actions) {
            action.dismissEvent.observeEvent(this) {
                dismiss()
            }
        }
        adapter.submitList(viewModel.actions)

        // The window size is applied only once a view has been laid out. If layout is still
        // pending, the call is deferred to the first layout pass.
        if (this.resources.getBoolean(R.bool.isTablet)) {
            val linearLayout = binding.actionList // use this as an example. Any view will work

            if (ViewCompat.isLaidOut(linearLayout) && !linearLayout.isLayoutRequested) {
                // Sets the width to 600 pixels and the height to fill the screen.
                dialog?.window?.setLayout(600, WindowManager.LayoutParams.MATCH_PARENT)
            } else {
                linearLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the size is set only once even
                        // though layout may run again.
                        view.removeOnLayoutChangeListener(this)
                        dialog?.window?.setLayout(600, WindowManager.LayoutParams.MATCH_PARENT)
                    }
                })
            }
        }
        return binding.root
    }

    /**
     * The adapter binds each ActionViewModel to the layout's viewModel variable, using the
     * fragment as the lifecycle owner.
     */
    private inner class ActionAdapter(): ViewModelListAdapter<ActionViewModel>(this@ActionsBottomSheetDialogFragment, BR.viewModel) {
        override fun getItemViewType(position: Int): Int {
            // Every row shares one layout, so its resource ID serves as the single view type.
            return R.layout.action_list_item
        }
    }

    companion object {
        const val TAG = "recentURI"
    }
}
