/*
 * Lists the current popup's detail rows in a RecyclerView and copies its action rows into the
 * shared action toolbar. onCreateView gets the details and container view models from the current
 * back stack entry, passes the container's popup manager into the details view model, and redraws
 * whenever the list items change. Each list update rebuilds the toolbar actions and stores the
 * index of the first action row. Draw callbacks then show the toolbar while that row is off screen
 * or absent. Related records either push a new popup onto the dependencies view model or open the
 * related-elements destination.
 */
package com.esri.popupui.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupSource
import com.esri.popupui.BR
import com.esri.popupui.PopupContainerViewModel
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.popupui.R
import com.esri.popupui.databinding.PopupDetailsFragmentBinding
import com.esri.popupui.details.relatedrecords.RelatedElementsViewModel
import com.esri.popupui.details.relatedrecords.RelatedRecordViewModel
import com.esri.popupui.details.relatedrecords.RelatedRecordsQueryResult
import com.esri.utilities.ActionToolbarViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.observeEvent
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the details of the current [Popup] and offers its actions in the action toolbar.
 * Related features are pushed onto the [PopupDependenciesViewModel].
 */
class PopupDetailsFragment : Fragment() {

    /**
     * Activity-scoped, so the callbacks and popup stack are shared with the other fragments of the
     * same activity.
     */
    private val dependenciesViewModel: PopupDependenciesViewModel by activityViewModels()
    /**
     * Activity-scoped toolbar state; this fragment writes both its action list and its visibility.
     */
    private val actionToolbarViewModel: ActionToolbarViewModel by activityViewModels()

    /**
     * Scoped to the back stack entry, not to the fragment, and assigned in onCreateView before any
     * observer or navigation method reads it.
     */
    private lateinit var viewModel: PopupDetailsViewModel
    /**
     * Adapter position of the first PopupDetailActionViewModel in the latest list, or null when
     * the list has none; updateActionToolbarVisibility reads it on every check.
     */
    private var firstActionRow: Int? = null

    /**
     * Gets the layout for each row from the item's own itemViewType and binds the item to the
     * layout's viewModel variable.
     */
    private inner class DetailsAdapter :
        ViewModelListAdapter<PopupDetailsContent>(this@PopupDetailsFragment.viewLifecycleOwner, BR.viewModel){
        override fun getItemViewType(position: Int): Int = getItem(position).itemViewType
    }
    private lateinit var detailsRecyclerView: RecyclerView

    /**
     * Removes the draw listener and hides the toolbar, so it does not stay visible after this
     * fragment is gone.
     */
    override fun onDestroy() {
        detailsRecyclerView.viewTreeObserver.removeOnDrawListener(onDrawListener)
        actionToolbarViewModel.showToolbar.value = false

        super.onDestroy()
    }

    /**
     * Hides the toolbar on pause; the next popup, list or draw update works out its visibility
     * again.
     */
    override fun onPause() {
        super.onPause()
        actionToolbarViewModel.showToolbar.value = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null container fails here. Both view models below come from the store of the current
        // destination's back stack entry.
        val detailsNavController = requireNotNull(container).findNavController()
        val viewModelStoreOwner = detailsNavController.getBackStackEntry(requireNotNull(detailsNavController.currentDestination).id)
        viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelStoreOwner.defaultViewModelProviderFactory)
            .get(PopupDetailsViewModel::class.java)
        val containerNavController = container.findNavController()
        val containerEntry = containerNavController.getBackStackEntry(requireNotNull(containerNavController.currentDestination).id)
        val popupContainerViewModel: PopupContainerViewModel =
            ViewModelProvider(containerEntry.viewModelStore, containerEntry.defaultViewModelProviderFactory)
                .get(PopupContainerViewModel::class.java)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        val binding = PopupDetailsFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        detailsRecyclerView = binding.detailsRecyclerView
        detailsRecyclerView.setHasFixedSize(true)
        val adapter = DetailsAdapter()
        binding.detailsRecyclerView.adapter = adapter

        // Passes each popup manager from the container into the details view model, which triggers
        // the observer below.
        popupContainerViewModel.popupManager.observe(viewLifecycleOwner) {
            viewModel.popupManager.value = it
        }

        // The view model asks for actions through this lambda; it yields null while the
        // dependencies view model has no callbacks.
        viewModel.actionProvider = {
            dependenciesViewModel.callbacks?.actionsForPopup(it)
        }
        // A new popup starts at the top of the list, and its details are rebuilt before the
        // toolbar is checked again.
        viewModel.popupManager.observe(viewLifecycleOwner) {
            detailsRecyclerView.scrollToPosition(0)
            viewModel.refreshDetails()
            updateActionToolbarVisibility()
        }

        viewModel.listItems.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)

            // Keeps only the PopupActionContent rows; their order in the list becomes the order of
            // the toolbar actions.
            val actionTemplates: List<PopupActionContent> = items.filter { viewModel -> viewModel is PopupActionContent }.map {  actionViewModel -> actionViewModel as PopupActionContent}
            updateActionToolbarContent(actionTemplates)
            // The index is stored before the visibility check so that check uses the new list, not
            // the old one.
            cacheFirstActionIndex(items)
            updateActionToolbarVisibility()
        }
        viewModel.copyDataEvent.observeEvent(viewLifecycleOwner) {
            copyTextToClipboard(it.title, it.data)
        }

        // Adds the draw listener once the list is attached, since its view tree observer is only
        // used from that point.
        detailsRecyclerView.addOnAttachStateChangeListener(stateChangeListener)

        viewModel.showRelatedFeature.observeEvent(viewLifecycleOwner, ::navigateToRelatedFeature)
        viewModel.showRelatedElements.observeEvent(viewLifecycleOwner, ::navigateToRelatedElements)

        // Header and separator come from the activity layout and may be missing, so every use is a
        // safe call.
        val topLayout: ConstraintLayout? = activity?.findViewById(R.id.containerTopLayout)
        val header: ConstraintLayout? = topLayout?.findViewById(R.id.header)
        val separator: View? = topLayout?.findViewById(R.id.tabSeparatorView)
        val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            // canScrollVertically(-1) is true once the list has moved down from its top; the
            // pressed and selected states then style the header and separator.
            val isscrolled = binding.detailsRecyclerView.canScrollVertically(-1)
            header?.isPressed = isscrolled
            separator?.isSelected = isscrolled
        }
        binding.detailsRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) =
                view.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

            override fun onViewDetachedFromWindow(view: View) =
                view.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        })
        return binding.root
    }

    internal fun navigateToRelatedElements(relatedRecords: RelatedRecordsQueryResult) {
        val nav = view?.findNavController()?.graph ?: return
        // Lazy delegate keyed to the current graph id; the view model is made or fetched when the
        // next line reads it, and the related-elements destination can share it.
        val relatedViewModel: RelatedElementsViewModel by navGraphViewModels(nav.id)
        relatedViewModel.relatedElement.value = relatedRecords
        view?.findNavController()?.navigate(R.id.related_elements)
    }

    internal fun navigateToRelatedFeature(feature: Feature) {
        val popupDependencies: PopupDependenciesViewModel by activityViewModels()
        // Takes the layer's popup definition when the layer is a PopupSource, otherwise the
        // feature table's own; both may be null.
        val itemPopupDef = (feature.featureTable?.layer as? PopupSource)?.popupDefinition
            ?: feature.featureTable?.popupDefinition
        // The current popup's geo element goes along as the parent feature, or null when it is not
        // an ArcGISFeature.
        popupDependencies.pushPopup(Popup(feature, itemPopupDef), viewModel.popupManager.value?.popup?.geoElement as? ArcGISFeature)
    }

    /**
     * Runs on every draw so the toolbar follows scrolling and layout changes.
     */
    private val onDrawListener = ViewTreeObserver.OnDrawListener {
        updateActionToolbarVisibility()
    }
    private val stateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) =
            detailsRecyclerView.viewTreeObserver.addOnDrawListener(onDrawListener)

        // Besides the draw listener, this listener also removes itself, so attaching the list
        // again later does not add the draw listener back.
        override fun onViewDetachedFromWindow(view: View) {
            detailsRecyclerView.viewTreeObserver.removeOnDrawListener(onDrawListener)
            detailsRecyclerView.removeOnAttachStateChangeListener(this)
        }
    }

    private fun cacheFirstActionIndex(items: List<PopupDetailsContent>) {
        // For example, items [field, field, action] give 2; a list without an action gives -1,
        // which is stored as null.
        var firstItem: Int? = items.indexOfFirst { it is PopupDetailActionViewModel }
        if (firstItem == -1) {
            firstItem = null
        }
        firstActionRow = firstItem
    }

    private fun updateActionToolbarContent(templates: List<PopupActionContent>) {
        val items = mutableListOf<ActionViewModel>()
        if (templates.any { it is RelatedRecordViewModel }) {
            // Without a context the method returns before publishing, which leaves the toolbar's
            // previous actions in place.
            val context = context ?: return
            items.add(
                ActionViewModel(
                    context.getString(R.string.related_title),
                    context.getDrawable(R.drawable.ic_related),
                ) { anchor ->
                    val relatedElements = templates.filterIsInstance<RelatedRecordViewModel>()
                    // With more than one related feature, the related-elements list opens; with
                    // exactly one, that feature's popup is pushed; with none, nothing happens.
                    val doItemAction: (RelatedRecordsQueryResult) -> Unit = { item: RelatedRecordsQueryResult ->
                        if (item.relatedFeatures.size > 1) {
                            navigateToRelatedElements(item)
                        } else {
                            item.relatedFeatures.firstOrNull()?.let { navigateToRelatedFeature(it) }
                        }
                    }
                    // A single related-record row acts at once; two or more rows open a menu whose
                    // item ids are the row indices.
                    if (relatedElements.size == 1) {
                        doItemAction(relatedElements[0].recordsQueryResult)
                    } else {
                        val relatedMenu = MenuBuilder(context)
                        relatedElements.forEachIndexed { index, element ->
                            relatedMenu
                                .add(0, index, 0, element.title)
                                .setOnMenuItemClickListener {
                                    doItemAction(element.recordsQueryResult)
                                    true
                                }
                        }
                        val themedContext = ContextThemeWrapper(context, R.style.popupMenuStyle_Offset_Bottom)
                        // With no anchor view the menu is not shown, and the lambda returns
                        // without doing anything.
                        val helper = MenuPopupHelper(
                            themedContext,
                            relatedMenu,
                            anchor ?: return@ActionViewModel
                        )
                        helper.setOnDismissListener { }
                        helper.gravity = Gravity.CENTER
                        helper.show()
                    }
                }
            )
        }

        // Each remaining detail action becomes a toolbar action that ignores the anchor and calls
        // the row's own doItemAction.
        templates.filter { it !is RelatedRecordViewModel }.filterIsInstance<PopupDetailActionViewModel>()
            .forEach {
                items.add(ActionViewModel(it.title, it.image) { _ -> it.doItemAction() })
            }

        // Replaces the whole list, so actions from a previous popup do not remain.
        actionToolbarViewModel.actions.value = items
    }

    private fun copyTextToClipboard(title: String, text: String) {
        val context = context ?: return
        // The clipboard service may be null, and then only the snackbar appears.
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        val clip = ClipData.newPlainText(title, text)
        clipboard?.setPrimaryClip(clip)
        val snackbarText = getString(R.string.copy_snackbar_message_format)
        // The format string takes the title as its one argument.
        val snackbarMessage = String.format(snackbarText, title)
        activity?.findViewById<View>(android.R.id.content)?.let { v ->
            Snackbar.make(v, snackbarMessage, Snackbar.LENGTH_SHORT).show()
        }
    }


    private fun updateActionToolbarVisibility() {
        // With no action row, firstActionRow is null and the toolbar is shown.
        val showToolbar = firstActionRow?.let { row ->
            // Show the toolbar while the first action row is not on screen
            val firstActionViewVisible = detailsRecyclerView.findViewHolderForAdapterPosition(row)?.let {
                val hitRect = Rect()
                it.itemView.getGlobalVisibleRect(hitRect)

                // Rectangle covering the whole display, in pixels, from system metrics.
                val winRect = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
                // intersect returns whether the two rectangles overlap, which decides the
                // visibility.
                hitRect.intersect(winRect)
            } ?: false

            !firstActionViewVisible
        } ?: true

        // Writes only when the value changes, so the per-frame calls do not send the same value to
        // observers again.
        if (actionToolbarViewModel.showToolbar.value != showToolbar) {
            actionToolbarViewModel.showToolbar.value = showToolbar
        }
    }

}
