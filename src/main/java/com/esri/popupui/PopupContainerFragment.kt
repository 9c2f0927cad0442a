package com.esri.popupui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.popupui.databinding.PopupContainerFragmentBinding
import com.esri.utilities.ActionToolbarViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.observeEvent
import com.google.android.material.tabs.TabLayout

class PopupContainerFragment: Fragment() {

	/* Shared ViewModels for providing config and dependency callbacks. */
	private val transitionViewModel: PopupDependenciesViewModel by activityViewModels()

	/** Handles back press by going back in the popup stack. */
	private val onBackPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			goBack()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Tied to this fragment's lifecycle, so the callback is removed when the fragment is
		// destroyed. While it is active, back presses go through goBack() instead of the default
		// navigation.
		requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

		// Retrieve the view model scoped to the popup container's back stack entry and not the activity.
		val containerNavEntry =
			findNavController().getBackStackEntry(requireNotNull(findNavController().currentDestination).id)
		// The view model lives as long as the container's back stack entry, so it is cleared when
		// popBackStack() in goBack() removes that entry.
		val viewModel =
			ViewModelProvider(
				containerNavEntry.viewModelStore,
				containerNavEntry.defaultViewModelProviderFactory
			).get(PopupContainerViewModel::class.java)

		// Initialize the popup container.
		val binding =
			PopupContainerFragmentBinding.inflate(inflater, container, false).apply {
				lifecycleOwner = viewLifecycleOwner
				this.viewModel = viewModel

				// Closes popup container when close button is tapped.
				closeButton.setOnClickListener { goBack() }
				headerButton.setOnClickListener {
					activityViewModels<BottomSheetViewModel>().value.togglePosition()
				}

				// When new popup content is introduced create a tab for each content.
				viewModel.popupContent.observe(viewLifecycleOwner) { popupContentList ->
					val application = viewModel.getApplication<Application>()
					// Create the tabs in the tablayout to match the number of features displayed.
					popupContentList.forEachIndexed { index, popupContent ->
						val tab = tabLayout.getTabAt(index) ?: tabLayout.newTab().also {
							// An existing tab at the same index is reused. TabLayout selects the
							// first tab added to an empty layout, and this observer runs only
							// after the tab listener below is registered.
							tabLayout.addTab(it)
						}
						tab.text = application.getString(popupContent.titleStringRes)
					}
					// Remove tabs left over from a previous popup with more content entries.
					while (tabLayout.tabCount > popupContentList.size) {
						tabLayout.removeTabAt(tabLayout.tabCount - 1)
					}
				}
			}

		// Use the callbacks provided through the shared view model.
		viewModel.locatorTask = transitionViewModel.callbacks?.locatorTask
		viewModel.subtitleProvider = { geoElement ->
			transitionViewModel.callbacks?.run {
				subtitleForGeoElement(geoElement)
			}
		}

		// Setup the map to respond to popup stack changes.
		val mapViewModel: MapViewModel by activityViewModels()

		// When a popup is pushed or popped, show it and zoom to its geo-element.
		transitionViewModel.popupStack.observe(viewLifecycleOwner) { popupEntry ->
			if (popupEntry != null) {
				// Pass the popup entry onto the content view model.
				popupEntry.popup?.let { popup ->
					viewModel.usePopup(popup, popupEntry.source)
					// An entry with a null popup changes neither the content nor the map.
					mapViewModel.zoom(popup.geoElement, transitionViewModel.zoomType)
				}
			}
		}

		transitionViewModel.distanceProvider.observe(viewLifecycleOwner) { distance ->
			viewModel.updateDistanceText(
				distance,
				transitionViewModel.unitSystemProvider.value
			)
		}

		transitionViewModel.unitSystemProvider.observe(viewLifecycleOwner) { unitSystem ->
			viewModel.updateDistanceText(
				transitionViewModel.distanceProvider.value,
				unitSystem
			)
		}

		// The distance text is rebuilt when the distance, the unit system or the popup manager
		// changes. The other inputs are read as their latest values, which may still be null.
		viewModel.popupManager.observe(viewLifecycleOwner) {
			viewModel.updateDistanceText(
				transitionViewModel.distanceProvider.value,
				transitionViewModel.unitSystemProvider.value
			)
		}

		// Zoom requests from the content always use ZoomTo, not the configured zoomType.
		viewModel.zoomEvent.observeEvent(viewLifecycleOwner) { geoElement ->
			mapViewModel.zoom(geoElement, MapZoomType.ZoomTo)
		}

		binding.tabLayout.addOnTabSelectedListener(object :
			com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab?) {
				val position = tab?.position ?: return
				val fragment =
					checkNotNull(viewModel.popupContent.value)[position].fragment

				val actionToolbarViewModel: ActionToolbarViewModel by activityViewModels()
				// The action toolbar is enabled only when the selected content allows it.
				actionToolbarViewModel.isEnabled.value =
					viewModel.popupContent.value?.let { popupContentList ->
						popupContentList[position].allowsActionBar
					} ?: false

				val transaction = childFragmentManager.beginTransaction()
					.apply {
						replace(R.id.tabFragmentContainerView, fragment)
					}
				// Allowing state loss lets the swap run after state is saved, but the swap may
				// then be missing after a restore.
				transaction.commitAllowingStateLoss()
			}

			override fun onTabReselected(tab: TabLayout.Tab?) {}
			override fun onTabUnselected(tab: TabLayout.Tab?) {}
		})

		return binding.root
	}

	/** Pop the top of the popup stack and handle requested navigation. */
	fun goBack() {
		// Whether the current entry requests leaving the container when popped.
		val shouldClearResult = transitionViewModel.popupStack.value?.popBack ?: false

		// Pop the popup off the stack.
		transitionViewModel.popupStack.value = transitionViewModel.popupStack.value?.previous

		// No popup left or leaving was requested. Go back to prior fragment.
		if (shouldClearResult || transitionViewModel.popupStack.value == null) {
			findNavController().popBackStack()
			// Hide the action toolbar and re-enable it.
			val actionToolbarViewModel: ActionToolbarViewModel by activityViewModels()
			// These run only when the container itself is left.
			actionToolbarViewModel.showToolbar.value = false
			actionToolbarViewModel.isEnabled.value = true
		}
	}
}
