/*
 * Shows a full-screen dialog that pages through the QuickLookItem values passed in its arguments,
 * one child fragment per item. The item list lives in QuickLookViewModel, which also produces the
 * page title, while the activity-scoped QuickLookDependencyViewModel supplies the callbacks that
 * decide which toolbar actions are shown and that carry out rename, save and remove. Selecting a
 * page updates the title and the menu, and then resets the MediaPlayerFragment children once the
 * scroll state next changes. Removing an item shrinks the shared list and rebuilds the pager
 * adapter, or pops the back stack when only one item was left.
 */
package com.esri.utilities.attachments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager.widget.ViewPager
import com.esri.utilities.R
import com.esri.utilities.databinding.QuickLookFragmentBinding
import com.google.android.material.appbar.MaterialToolbar
import java.io.File

/**
 * Argument key for the parcelable array of items; onCreate reads the same key written as a
 * literal.
 */
private const val ARG_QUICK_LOOK_ITEMS = "quickLookItems"

class QuickLookFragment : DialogFragment() {
    private val viewModel: QuickLookViewModel by viewModels()
    private lateinit var snackbarViewArea: View
    private lateinit var toolbar: MaterialToolbar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window exists by this point, so the animation style can be applied here; with
        // no dialog the safe calls skip it.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationUpDown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, so it has to be set here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.QuickLook)
        // Throws IllegalStateException when the arguments or the array are missing, and each
        // element is cast to QuickLookItem; the copy into a mutable list is what lets remove work
        // later.
        checkNotNull(arguments?.getParcelableArray("quickLookItems")).map { it as QuickLookItem }.let {
            viewModel.items = it.toMutableList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val dependencyViewModel: QuickLookDependencyViewModel by activityViewModels()
        // The dependency model belongs to the activity and outlives this fragment, so the consumer
        // must set callbacks again before the next quick look; until then the rename, remove and
        // save actions stay hidden.
        dependencyViewModel.callbacks = null
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = QuickLookFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        snackbarViewArea = binding.snackbarArea
        val dependencyViewModel: QuickLookDependencyViewModel by activityViewModels()
        binding.viewModel = viewModel
        // Sets the title for the first page before any page event fires; for example, with 3 items
        // it is formatted with 1 and 3.
        viewModel.movedToIndex(0)
        // The adapter holds the same list instance as the view model, so a removal at position 135
        // is seen by the adapter that is then built.
        binding.viewPager.adapter = QuickLookPagerAdapter(childFragmentManager, viewModel.items)

        toolbar = binding.quickLookToolbar
        toolbar.inflateMenu(R.menu.quick_look_fragment)
        updateOptionsMenu(0)

        toolbar.setOnMenuItemClickListener {
            val currentItem = binding.viewPager.currentItem
            // An index outside the list marks the click as unhandled instead of acting on the
            // wrong item.
            val item = viewModel.items.getOrNull(currentItem) ?: return@setOnMenuItemClickListener false
            when (it.itemId) {
                R.id.ql_rename -> dependencyViewModel.callbacks?.renameAttachment(item)
                R.id.ql_remove -> {
                    dependencyViewModel.callbacks?.removeAttachment(item, snackbarViewArea)
                    // Update the pager adapter
                    if (viewModel.items.size == 1) {
                        // Removing last item -> dismiss
                        (parentFragment as? NavHostFragment)?.navController?.popBackStack()
                    } else {
                        // A new adapter is built instead of notifying the old one, so every page
                        // is created afresh; the pager then shows page 0, and the title is reset
                        // to match. For example, removing the third of 3 items gives a title built
                        // from 1 and 2.
                        viewModel.remove(currentItem)
                        binding.viewPager.adapter = QuickLookPagerAdapter(childFragmentManager, viewModel.items)
                        viewModel.movedToIndex(0)
                    }
                }
                R.id.ql_save -> dependencyViewModel.callbacks?.saveAttachment(item, snackbarViewArea)
                R.id.ql_share -> showShareSheet(currentItem)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        (parentFragment as? NavHostFragment)?.navController?.apply {
            // The toolbar is wired to navigation only when both a NavHostFragment parent and an
            // appBarConfiguration are present.
            dependencyViewModel.appBarConfiguration?.let {
                toolbar.setupWithNavController(this, it)
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Set by onPageSelected and cleared by the next scroll-state change, so the players
            // are reset once per page change and not on every scroll state.
            var pageChanged = false
            override fun onPageScrollStateChanged(state: Int) {
                if (pageChanged) {
                    // Resets every MediaPlayerFragment child, including the one on the newly
                    // selected page.
                    childFragmentManager.fragments.forEach {
                        (it as? MediaPlayerFragment)?.reset()
                    }
                    pageChanged = false
                }
            }

            override fun onPageSelected(position: Int) {
                viewModel.movedToIndex(position)
                pageChanged = true
                updateOptionsMenu(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Do nothing
            }
        })

        // Add insets to snackbar anchor area
        snackbarViewArea.setOnApplyWindowInsetsListener { view, windowInsets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, windowInsets.systemWindowInsetBottom)
            windowInsets
        }

        return binding.root
    }

    /**
     * Without callbacks, rename, remove and save are hidden, while share is not touched. With
     * callbacks, each of those three follows its can-method for the item at the given index, and
     * an out-of-range index leaves the menu as it is.
     */
    private fun updateOptionsMenu(currentItem: Int) {
        val dependencyViewModel: QuickLookDependencyViewModel by activityViewModels()
        if (dependencyViewModel.callbacks == null) {
            toolbar.menu.findItem(R.id.ql_rename)?.isVisible = false
            toolbar.menu.findItem(R.id.ql_remove)?.isVisible = false
            toolbar.menu.findItem(R.id.ql_save)?.isVisible = false
        } else {
            val item = viewModel.items.getOrNull(currentItem) ?: return
            val callbacks = dependencyViewModel.callbacks ?: return
            toolbar.menu.findItem(R.id.ql_save)?.isVisible = callbacks.canSaveAttachment(item)
            toolbar.menu.findItem(R.id.ql_remove)?.isVisible = callbacks.canRemoveAttachment(item)
            toolbar.menu.findItem(R.id.ql_rename)?.isVisible = callbacks.canRenameAttachment(item)
        }
    }

    private fun showShareSheet(selectedIndex: Int) {
        // Share the selected item's file through a content URI
        val item = viewModel.items.getOrNull(selectedIndex) ?: return
        val file = File(item.filePath)
        val uri =
            FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider), file)
        val mimeType = requireContext().contentResolver.getType(uri)
        Intent().apply {
            action = Intent.ACTION_SEND
            // The read grant lets the app that is picked open the content URI; the MIME type may
            // be null when the resolver cannot tell it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, mimeType)
            putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(
                Intent.createChooser(
                    this,
                    getString(R.string.share_sheet_title)
                )
            )
        }
    }

    class QLTouchDelegate(bounds: Rect, delegateView: View) : TouchDelegate(bounds, delegateView) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Passes each event straight to TouchDelegate without changing it.
            return super.onTouchEvent(event)
        }
    }

    class QuickLookPagerAdapter(
        fragment: FragmentManager,
        val items: List<QuickLookItem>
    ) : FragmentStatePagerAdapter(fragment, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Fragment {
            val item = items[position]
            // Audio items get the audio player, and Image and Video items both get
            // MediaPlayerFragment.
            return if (item.type == QuickLookItemType.Audio) {
                AudioPlayerFragment.newInstance(item)
            } else {
                MediaPlayerFragment.newInstance(item)
            }
        }
    }
}
