/*
 * Hosts a swipeable pager of popup media pages with tab indicators. The fragment copies the
 * current media list and popup manager from the shared PopupContainerViewModel into its own
 * PopupMediaContainerViewModel. The pager adapter reads both to size itself. For each page it
 * seeds a view model in the back-stack entry, keyed by position and media type, and then creates
 * the matching image or chart fragment, which fetches that view model by the same key.
 */
package com.esri.popupui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.esri.arcgisruntime.mapping.popup.PopupMedia
import com.esri.popupui.PopupContainerViewModel
import com.esri.popupui.databinding.PopupMediaContainerFragmentBinding
import java.security.InvalidParameterException

class PopupMediaContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view model is scoped to the current back-stack entry rather than this fragment, so
        // it outlives page and view recreation. A null container or destination throws.
        val controller = requireNotNull(container).findNavController()
        val backStackEntry= controller.getBackStackEntry(requireNotNull(controller.currentDestination).id)
        val popupContainerViewModel = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(PopupContainerViewModel::class.java)

        // This resolves the same nav controller from the same container, so both view models come
        // from one store.
        val mediaController = container.findNavController()
        val mediaBackStackEntry = mediaController.getBackStackEntry(requireNotNull(mediaController.currentDestination).id)
        val viewModel = ViewModelProvider(mediaBackStackEntry.viewModelStore, mediaBackStackEntry.defaultViewModelProviderFactory).get(PopupMediaContainerViewModel::class.java)

        val binding = PopupMediaContainerFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // The list is seeded before the adapter is attached, so getCount sees the media on the
        // first layout.
        viewModel.popupMedia.value = popupContainerViewModel.currentMedia

        // Each new manager is copied in, the media list is re-read, and pages are rebuilt. getItem
        // requires a non-null manager, so the manager must be set before pages are created.
        popupContainerViewModel.popupManager.observe(viewLifecycleOwner) {
            viewModel.popupManager.value = it
            viewModel.popupMedia.value = popupContainerViewModel.currentMedia
            binding.viewPager.adapter?.notifyDataSetChanged()
        }

        binding.viewPager.adapter = PopupMediaPagerAdapter(childFragmentManager, viewModel, container.findNavController())
        // The position is the page's offset from the centre: 0 for the shown page, whole numbers
        // for settled neighbours, and fractions mid-swipe, which leave the flag untouched.
        binding.viewPager.setPageTransformer(false) { page, position ->
            // Only change nested scrolling once the page has settled on a whole position
            if (position == 0f) {
                page.isNestedScrollingEnabled = true
            } else if (position == position.toInt().toFloat()) {
                page.isNestedScrollingEnabled = false
            }
        }
        // Any change to the media list rebuilds the pages, because getItemPosition returns
        // POSITION_NONE.
        viewModel.popupMedia.observe(viewLifecycleOwner) { binding.viewPager.adapter?.notifyDataSetChanged() }
        // Passing true makes the tabs refresh when the adapter changes. Titles are empty, so the
        // tabs serve only as position indicators.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)

        return binding.root
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and off-screen
     * pages stop at STARTED.
     */
    class PopupMediaPagerAdapter(
        fragmentManager: FragmentManager,
        private var viewModel: PopupMediaContainerViewModel,
        private val navController: NavController
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * There are zero pages while the media list is null.
         */
        override fun getCount(): Int = viewModel.popupMedia.value?.size ?: 0

        override fun getPageTitle(position: Int): CharSequence = ""

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, so new
         * media or a new manager reach fresh fragments.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        /**
         * A position outside the list or an unset manager throws IllegalArgumentException through
         * requireNotNull.
         */
        override fun getItem(position: Int): Fragment {
            val media = requireNotNull(viewModel.popupMedia.value?.get(position))
            val manager = requireNotNull(viewModel.popupManager.value)
            // An image at position 2 gives the key "2:IMAGE". A later call with the same key
            // reuses that view model and overwrites its media and manager.
            val key = "$position:${media.type}"
            val args = Bundle()
            args.putString("VIEW_MODEL_KEY", key)
            // Media types other than these five throw InvalidParameterException.
            return when (media.type) {
                PopupMedia.Type.IMAGE -> {
                    // View models go in the back-stack entry store rather than the new fragment,
                    // which does not exist yet, so the page can look them up later.
                    val backStackEntry= navController.getBackStackEntry(requireNotNull(navController.currentDestination).id)
                    val vm = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(key, MediaImageViewModel::class.java)
                    vm.media.value = media
                    vm.manager.value = manager
                    val fragment = MediaImageFragment()
                    fragment.arguments = args
                    fragment
                }
                PopupMedia.Type.BAR_CHART -> {
                    val backStackEntry= navController.getBackStackEntry(requireNotNull(navController.currentDestination).id)
                    val vm = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(key, BarChartViewModel::class.java)
                    // Bar and column charts share BarChartViewModel. Only isHorizontal differs:
                    // true for bar, false for column.
                    vm.isHorizontal = true
                    vm.media.value = media
                    vm.manager.value = manager
                    val fragment = BarChartFragment()
                    fragment.arguments = args
                    fragment
                }
                PopupMedia.Type.COLUMN_CHART -> {
                    val backStackEntry= navController.getBackStackEntry(requireNotNull(navController.currentDestination).id)
                    val vm = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(key, BarChartViewModel::class.java)
                    vm.isHorizontal = false
                    vm.media.value = media
                    vm.manager.value = manager
                    val fragment = BarChartFragment()
                    fragment.arguments = args
                    fragment
                }
                PopupMedia.Type.LINE_CHART -> {
                    val backStackEntry= navController.getBackStackEntry(requireNotNull(navController.currentDestination).id)
                    val vm = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(key, LineChartViewModel::class.java)
                    vm.media.value = media
                    vm.manager.value = manager
                    val fragment = LineChartFragment()
                    fragment.arguments = args
                    fragment
                }
                PopupMedia.Type.PIE_CHART -> {
                    val backStackEntry= navController.getBackStackEntry(requireNotNull(navController.currentDestination).id)
                    val vm = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(key, PieChartViewModel::class.java)
                    vm.media.value = media
                    vm.manager.value = manager
                    val fragment = PieChartFragment()
                    fragment.arguments = args
                    fragment
                }
                else -> throw InvalidParameterException("Invalid Popup Media Type")
            }
        }
    }
}
