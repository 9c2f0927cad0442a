package com.esri.workforce.browse

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.agsextensions.isInvalidTokenError
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.UserCredential
import com.esri.authentication.AuthChallengeHandlerChain
import com.esri.authentication.CandidateAuthChallengeHandler
import com.esri.authentication.CandidateAuthChallengeResponse
import com.esri.utilities.ActionToolbarViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ShowErrorAlert
import com.esri.utilities.UiUtils
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.extensions.alert
import com.esri.utilities.extensions.yesNoPrompt
import com.esri.utilities.logs.Logger
import com.esri.utilities.observeEvent
import com.esri.workforce.AppUrlScheme
import com.esri.workforce.AssignmentListToolbarViewModel
import com.esri.workforce.MainFragment
import com.esri.workforce.MapSegue
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.MapBrowseFragmentBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MapBrowseFragment : Fragment() {

  private val viewModel by viewModels<MapBrowseViewModel>()
  private var actionsPopupMenu: PopupMenu? = null
  private var alertDialog: AlertDialog? = null
  private var challengeDialog: AlertDialog? = null
  private lateinit var mapRecyclerView: RecyclerView
  /**
   * Registered in onCreate and removed in onDestroy, so this handler is in the chain for the whole
   * fragment lifetime, not just while the view exists.
   */
  private val expiredTokenAuthChallengeHandler = ExpiredTokenAuthChallengeHandler()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    activity?.title = resources.getString(R.string.map_browse_title)
    AuthChallengeHandlerChain.addChallengeHandler(expiredTokenAuthChallengeHandler, true)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // make sure the actionbar is shown
    val appCompatActivity = activity as AppCompatActivity
    val actionBar = appCompatActivity.supportActionBar
    actionBar?.show()

    // get the segue object that we use to pass data to MainFragment
    val segue by activityViewModels<MapSegue>()
    // The current map is cleared before the initial-launch check below, so a map that failed to
    // load is not reopened automatically.
    if (segue.failedToLoad) {
      // if the current map failed to load, clear it
      viewModel.clearCurrentMap()
    }

    // create the binding using the map browse layout
    val binding = MapBrowseFragmentBinding.inflate(inflater, container, false)
    binding.lifecycleOwner = this
    binding.viewModel = viewModel
    mapRecyclerView = binding.mapList

    // setup toolbar with nav controller
    (activity as AppCompatActivity).setSupportActionBar(binding.mapsToolbar)
    (parentFragment as? NavHostFragment)?.navController?.let { navController ->
      binding.mapsToolbar.setupWithNavController(navController, Settings.appBarConfiguration)
    }

    // create the recycler view adapter
    val mapsAdapter = MapsAdapter()
    // set the number of columns
    val columns = if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
    val layoutManager = GridLayoutManager(requireContext(), columns)
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        // make section headers the width of the screen
        return when {
          // On phones there is one column, so every row spans 1. This must agree with the column
          // count above.
          !requireContext().resources.getBoolean(R.bool.isTablet) -> 1
          // On tablets a header spans both columns, which is the full width. Map items take one
          // column each.
          mapsAdapter.getItemViewType(position) == R.layout.list_header -> 2
          else -> 1
        }
      }
    }
    // configure the recycer view to use the layout manager and adapter
    binding.mapList.layoutManager = layoutManager
    binding.mapList.adapter = mapsAdapter

    // setup the pull to refresh
    binding.swiperefresh.setOnRefreshListener {
      viewModel.reloadData()
      // The spinner is cleared immediately rather than when reloadData finishes.
      binding.swiperefresh.isRefreshing = false
    }

    // set the adapter's sections when the filtered map groups change
    viewModel.filteredMapsGroups.observe(viewLifecycleOwner) { groups ->
      mapsAdapter.setSections(groups, this.viewLifecycleOwner.lifecycleScope)
    }
    // invalidate the menu when a map is removed/added to update the action itemView
    viewModel.hasMaps.observe(viewLifecycleOwner) {
      // Rebuilds the options menu so onCreateOptionsMenu re-checks hasMaps and shows or hides the
      // search item.
      activity?.invalidateOptionsMenu()
    }
    // show the map when the view model indicates that a map was selected
    viewModel.showMapEvent.observeEvent(viewLifecycleOwner, ::showMap)

    // show confirmation alert
    viewModel.showRemoveConfirmationEvent.observeEvent(viewLifecycleOwner, ::showRemoveConfirmation)
    // show map reload confirmation
    viewModel.showReloadConfirmationEvent.observeEvent(viewLifecycleOwner, ::showReloadConfirmation)
    // show dialog to request credentials
    viewModel.processChallengeEvent.observeEvent(viewLifecycleOwner, ::promptAndProcessChallenge)

    // show the pop up menu for map item action
    viewModel.showActionsPopupMenuEvent.observeEvent(viewLifecycleOwner, ::showPopupMenu)

    // show error alert if browser model has error to show
    viewModel.browseError.observe(viewLifecycleOwner){ browseError ->
      browseError?.let { showError(browseError) }
    }

    // show an alert that the given map cannot be found
    viewModel.alertMapNotFoundEvent.observeEvent(viewLifecycleOwner) { showMapNotFoundAlert() }

    // show map details
    viewModel.showMapDetailsEvent.observeEvent(viewLifecycleOwner) { mapItem ->
      lifecycleScope.launch {
        navigateToDetails(mapItem, this@MapBrowseFragment)
      }
    }

    // clear the segue's map browse item
    viewModel.clearCurrentMapEvent.observeEvent(viewLifecycleOwner) { segue.mapBrowseItem = null }

    if (isInitialLaunch) {
      // only attempt to re-open the map if it's the first time showing this view
      viewModel.currentMapItem?.also { showMap(it) }
      isInitialLaunch = false
    }

    // keep the window layout within the screen bounds
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    activity?.setTheme(R.style.AppTheme)

    // Runs on every view creation, so a pending URL map id is handled when returning to this
    // screen too.
    handleAppUrlRequest()

    return binding.root
  }

  override fun onStop() {
    // Dismissing here keeps dialogs from outliving the visible fragment. The reference is dropped
    // so a later stop does not dismiss a stale dialog.
    alertDialog?.dismiss()
    alertDialog = null
    actionsPopupMenu?.dismiss()
    super.onStop()
  }

  override fun onDestroy() {
    // cancelling runs the cancel listener, so a still-open credentials prompt completes its challenge
    challengeDialog?.cancel()
    super.onDestroy()
    AuthChallengeHandlerChain.removeChallengeHandler(expiredTokenAuthChallengeHandler)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.map_browse_fragment, menu)
    val searchItem = menu.findItem(R.id.filter_maps)
    // check if there are any maps to filter
    if (viewModel.hasMaps.value == false) {
      // remove the search icon if there are no maps
      searchItem.isVisible = false
    } else {
      val searchView = searchItem.actionView as? SearchView
      searchView?.let {
        // Lets the expanded search field use the full toolbar width. The 16 dp end padding is
        // converted to pixels below.
        it.maxWidth = Int.MAX_VALUE
        it.queryHint = getString(R.string.search_hint)
        // set padding around search field
        val paddingEnd = UiUtils.dipsToPixels(16.0)
        it.setPaddingRelative(it.paddingStart, it.paddingTop, paddingEnd, it.paddingBottom)
        it.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
          // adjust the filter string on the view model using the query update from the search view
          override fun onQueryTextChange(newText: String): Boolean {
            // The filter is written and the list scrolled to the top only on a real change.
            // Repeated identical text does not refilter, and false is returned for it.
            val changed = viewModel.filterString.value != newText
            if (changed) {
              viewModel.filterString.value = newText
              mapRecyclerView.smoothScrollToPosition(0)
            }
            return changed
          }

          // Returning true consumes the submit. Clearing focus ends editing while keeping the
          // query.
          override fun onQueryTextSubmit(query: String) = true.apply { it.clearFocus() }
        })
      }
      searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
        // hide the profile item while the search field is expanded
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
          menu.findItem(R.id.show_profile)?.isVisible = false
          return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
          menu.findItem(R.id.show_profile)?.isVisible = true
          return true
        }
      })
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // track the filter menu item being tapped
      R.id.filter_maps -> AnalyticsEvents.Browse.Filter.track()
      R.id.show_profile -> {
        // check if we are still onscreen before navigating to the profile fragment
        if (findNavController().currentDestination?.id == R.id.browse_nav_fragment) {
          findNavController().navigate(MapBrowseFragmentDirections.actionBrowseToProfile())
        }
      }
      else -> return super.onOptionsItemSelected(item)
    }
    return true
 }

  fun handleAppUrlRequest() {
    val mapId = AppUrlScheme.mapId ?: return
    val currentMap = Settings.currentMap
    // This branch needs a current map to be set and matching the URL id. Otherwise the map is
    // downloaded.
    if (currentMap.isNotEmpty() && currentMap == mapId) {
      // show the map if the map is the same id as the one passed by the url
      val dest = findNavController().currentDestination?.id
      if (dest != R.id.mainFragment) {
        openCurrentMap()
      } else {
        // let the main fragment know that a url was requested
        val main = (parentFragment as? NavHostFragment)?.childFragmentManager?.fragments?.firstOrNull { fragment ->
          fragment is MainFragment
        } as? MainFragment
        main?.handleAppUrlRequest()
      }
      AppUrlScheme.mapId = null
    } else {
      // Pops back to this screen (false keeps it on the stack) before downloading the requested
      // map.
      findNavController().popBackStack(R.id.browse_nav_fragment, false)
      viewModel.downloadAndShowMap(mapId)
    }
  }

  fun openCurrentMap() {
    viewModel.currentMapItem?.also {
      showMap(it)
    }
  }

  // start showing the content of the given map
  internal fun showMap(mapBrowseItem: MapBrowseItem) {
    val segue by activityViewModels<MapSegue>()
    // Reopening the same map keeps the segue and toolbar/bottom-sheet state so MainFragment can
    // restore it. Only a different map resets it.
    if (mapBrowseItem != segue.mapBrowseItem) {
      // this is a new map so clear out any segue state so the
      // MainFragment can restore it with the new map
      segue.mapBrowseItem = mapBrowseItem
      // forget any MainFragment view state
      MainFragment.currentMapSavedState = null
      // clear any view model states from these view models
      activityViewModels<ActionToolbarViewModel>().value.reset()
      activityViewModels<AssignmentListToolbarViewModel>().value.reset()
      activityViewModels<BottomSheetViewModel>().value.reset()
    }
    // Navigation happens whether or not the map changed.
    findNavController().navigate(MapBrowseFragmentDirections.actionBrowseToMain())
  }

  internal fun showRemoveConfirmation(mapBrowseItem: MapBrowseItem) {
    val editsCount = Settings.localEditsCount(mapBrowseItem.itemId)
    // editsCount selects the plural form and is also the first format argument, with the title
    // second. For example, 0 and 3 edits may pick different wording.
    val message = resources.getQuantityString(R.plurals.map_confirm_remove, editsCount, editsCount, mapBrowseItem.title)
    val title = resources.getString(R.string.map_remove_title)
    // Every callback clears alertDialog, so onStop only dismisses a dialog that is still open.
    alertDialog = yesNoPrompt(title, message, resources.getString(R.string.map_remove), resources.getString(R.string.cancel), {
      alertDialog = null
      viewModel.removeMap(mapBrowseItem)
    }, {
      alertDialog = null
    }, {
      alertDialog = null
    })
  }

  // start region Map challenge complete
  internal fun promptAndProcessChallenge(challengePromptInfo: ChallengePromptInfo) {
    // create the login dialog using the password_alert_dialog layout
    val view = layoutInflater.inflate(R.layout.password_alert_dialog, null)
    val passwordTextInputEditText = view?.findViewById<TextInputEditText>(R.id.password_textinput)
    val usernameTextInputEditText = view?.findViewById<TextInputEditText>(R.id.username_textinput)

    val processChallengeInfo = challengePromptInfo.processChallengeInfo

    (processChallengeInfo.initialUsername).takeIf { !it.isNullOrEmpty() }?.also {
      usernameTextInputEditText?.setText(processChallengeInfo.initialUsername)
    }

    // create the title and message
    val messageFormatId =
      if (processChallengeInfo.challenge.failureCount == 1) R.string.password_alert_dialog_message_format
      else R.string.password_alert_dialog_entered_wrong_message_format
    val message = resources.getString(messageFormatId, processChallengeInfo.layerName)
    view?.findViewById<MaterialTextView>(R.id.message)?.text = message

    // create the dialog
    val dialog = MaterialAlertDialogBuilder(requireActivity()).setTitle(R.string.password_alert_dialog_title)
      .setView(view)
      .setBackgroundInsetStart(24)
      .setBackgroundInsetEnd(24)
      .setPositiveButton(resources.getString(R.string.password_alert_dialog_positive_button_text)) { _, _ ->
        val username = usernameTextInputEditText?.text.toString()
        val password = passwordTextInputEditText?.text.toString()

        // when the user taps OK (positive) create new ChallengePromptRepsonse and use the chagellendge result to continue
        val workforceChallengeResponse = ChallengePromptRepsonse(
          UserCredential(username, password),
          username,
          challengePromptInfo.token
        )
        viewModel.challengeComplete(workforceChallengeResponse)
      }
      .setNegativeButton(resources.getString(R.string.password_alert_dialog_negative_button_text)) { _, _ ->
        // when the user taps the negative button create new ChallengePromptRepsonse with a null credentials and cancel the challenege
        val workforceChallengeResponse = ChallengePromptRepsonse(null, null, challengePromptInfo.token)
        viewModel.challengeComplete(workforceChallengeResponse)
      }
      .setOnCancelListener {
        // when the user taps cancel create new ChallengePromptRepsonse with a null credentials and cancel the challenege
        val workforceChallengeResponse = ChallengePromptRepsonse(null, null, challengePromptInfo.token)
        viewModel.challengeComplete(workforceChallengeResponse)
      }
      .setOnDismissListener { if (challengeDialog === it) challengeDialog = null }
      .create()
    challengeDialog = dialog
    dialog.show()
    // Dialog buttons exist only after show(), so the positive button is disabled here rather than
    // on the builder.
    dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
    // only allow submitting once a password was entered
    passwordTextInputEditText?.addTextChangedListener { text ->
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !text.isNullOrEmpty()
    }
  }

  // create a dialog to confirm the map reload
  internal fun showReloadConfirmation(mapItemViewModel: MapItemViewModel) {
    val localEditCount = Settings.localEditsCount(mapItemViewModel.mapBrowseItem.itemId)
    val message =
      resources.getQuantityString(R.plurals.map_confirm_reload, localEditCount, localEditCount, mapItemViewModel.mapBrowseItem.title)
    val title = resources.getString(R.string.map_reload_title)
    alertDialog = yesNoPrompt(title, message, resources.getString(R.string.map_reload), resources.getString(R.string.cancel), {
      alertDialog = null
      viewModel.reloadMapIgnoringLocalEdits(mapItemViewModel)
    }, {
      alertDialog = null
    }, {
      alertDialog = null
    })
  }


  // create the pop up menu to show actions menu of map items
  internal fun showPopupMenu(info: ActionsPopupMenuInfo) {
    // adjust the theme of the pop up menu based on the arrow position
    val theme = if (info.isAccessory) R.style.popupMenuStyle_Offset_Right else R.style.popupMenuStyle_Offset_Left
    // get the popup menu position
    val gravity = if (info.isAccessory) Gravity.END else Gravity.START
    actionsPopupMenu = PopupMenu(ContextThemeWrapper(context, theme), info.view).apply {
      // inflate the actions in the pop up menu
      menu.let {
        info.actions.forEach { mapItemActionViewModel ->
          it.add(Menu.NONE, info.actions.indexOf(mapItemActionViewModel), Menu.NONE, mapItemActionViewModel.title)
        }
      }
      // register a listener for when a pop up item is selected
      setOnMenuItemClickListener {
        // perform the action when pop up item is tapped
        info.actions[it.itemId].doAction(this@MapBrowseFragment.view)
        true
      }
      // set the gravity of the pop up menu
      this.gravity = gravity
      // finally show the pop up menu
      show()
    }
  }

  private fun showError(error: ShowErrorAlert) {
    alertDialog = alert(error.title, error.message, {
      // Resetting to null stops the observer from re-showing this error when LiveData redelivers
      // the last value to a new observer.
      viewModel.browseError.value = null
    }, {
      viewModel.browseError.value = null
    })
  }

  private fun showMapNotFoundAlert() {
    val title = getString(R.string.map_not_found_alert_title)
    val message = getString(R.string.map_not_found_alert_message)
    alertDialog = alert(title, message, {
      alertDialog = null
    }, {
      alertDialog = null
    })
    Logger.log("Map not found", Logger.LogCategory.Download)
  }

  internal inner class MapsAdapter : ViewModelListAdapter<ViewModel>(this@MapBrowseFragment, 11) {

    // the latest sections: an older list still being flattened would otherwise be submitted after it
    private var sectionsJob: Job? = null

    // start the async binding process of setting the adapter up with maps
    fun setSections(groups: List<BrowseGroup>, scope: CoroutineScope) = scope.launch {
      // create a list of all of the child items contained in the groups list
      // update the adapter with the new list of adapter items
      submitSections(groups)
    }.also { sectionsJob?.cancel(); sectionsJob = it }

    /**
     * Layout ids double as view types. The span lookup compares against R.layout.list_header.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
      is HeaderViewModel -> R.layout.list_header
      else -> R.layout.map_list_item
    }

    /**
     * Flattening the groups runs on the Default dispatcher, off the main thread. putItems then
     * runs back in the launching scope.
     */
    internal suspend fun findItems(groups: List<BrowseGroup>): List<ViewModel> = withContext(Dispatchers.Default) {
      flattenBrowseGroups(groups)
    }

  }

  // handles challenges caused by an invalid token, all other challenges go to the next handler
  private inner class ExpiredTokenAuthChallengeHandler: CandidateAuthChallengeHandler {
    override fun handleChallenge(challenge: AuthenticationChallenge): CandidateAuthChallengeResponse<*> {
      // A null challenge, or one without an invalid-token exception, counts as no failure and is
      // passed on to the next handler.
      val failure = challenge?.exception?.isInvalidTokenError() ?: false
      return when (failure) {
        false -> CandidateAuthChallengeResponse.ContinueWithNextHandler
        else -> runBlocking {
          expiredTokenChallengeResponse(this@MapBrowseFragment)
        }
      }
    }
  }

  companion object {
    /**
     * Kept in the companion object, so it survives fragment and view recreation for the life of
     * the process. The current map is reopened only once per process.
     */
    var isInitialLaunch = true
  }
}
