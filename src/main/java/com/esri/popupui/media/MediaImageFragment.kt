/*
 * Shows a media image. It inflates the binding, looks up the MediaImageViewModel stored under the
 * "VIEW_MODEL_KEY" argument in the view model store of the current navigation back-stack entry,
 * and binds it with the view lifecycle as owner. A missing argument, container, nav controller or
 * current destination each throws IllegalArgumentException before a view model is bound.
 */
package com.esri.popupui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.esri.popupui.databinding.MediaImageFragmentBinding

class MediaImageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MediaImageFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val key = arguments?.getString("VIEW_MODEL_KEY")
            ?: throw IllegalArgumentException("Required value was null.")

        // Pull out the view model from the backing entry from the current navigation controller.
        val backingEntry = with (container?.findNavController()
            ?: throw IllegalArgumentException("Required value was null.")) {
            val cd = currentDestination
                ?: throw IllegalArgumentException("Required value was null.")
            // Resolves the entry of the destination now shown, so the key is looked up in that
            // entry's store.
            getBackStackEntry(cd.id)
        }

        val viewModel = ViewModelProvider(
            backingEntry.viewModelStore,
            backingEntry.defaultViewModelProviderFactory
        ).get(key, MediaImageViewModel::class.java)

        binding.viewModel = viewModel
        return binding.root
    }
}
