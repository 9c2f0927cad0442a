/*
 * Hosts a nested navigation graph inside a bottom sheet and keeps the sheet's peek height and
 * state in step with navigation. setupBottomSheetNavHost wires the BottomSheetBehavior, the nested
 * NavController, a back-press callback and a destination listener, and must run before back
 * presses, state saving or onDestroy touch those lateinit fields. On each destination change the
 * listener pushes the position of the page being left onto a stack, then restores a saved position
 * when returning to a page already on it, or applies defaults otherwise. The stack survives
 * recreation through the saved Bundle, while the sheet state is mirrored into an activity-scoped
 * view model.
 */
package com.esri.utilities

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ScrollingView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.fragment.findNavController
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import java.security.InvalidParameterException
import java.util.Stack

abstract class BottomSheetNavHostFragment : Fragment() {

    private data class BottomSheetPositionInfo(
        val destinationID: Int,
        val peekHeight: Int,
        val state: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The three ints are positional, so this write order must match the read order in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeInt(destinationID)
                writeInt(peekHeight)
                writeInt(state)
            }
        }

        /**
         * Named CREATOR so the Android framework finds it as the class's static CREATOR field when
         * unparceling.
         */
        companion object CREATOR : Parcelable.Creator<BottomSheetPositionInfo> {
            override fun createFromParcel(parcel: Parcel): BottomSheetPositionInfo {
                return BottomSheetPositionInfo(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<BottomSheetPositionInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    lateinit var bottomSheetFragment: Fragment
        private set
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Null at start and right after a back press; the destination listener then has no previous
     * page to push.
     */
    protected var currentDestinationID: Int? = null
    /**
     * Holds a sheet state this class has requested but the behavior callback has not yet reported
     * as resting; onSaveInstanceState prefers it over the behavior's in-flight state.
     */
    internal var upcomingState: Int? = null

    companion object {
        private const val SAVEDSTATE_BOTTOM_SHEET_POSITION_STACK_KEY =
            "key.savedinstancestate.bottom-sheet.position-stack"
    }

    /**
     * Saved positions of pages the user left, most recent on top.
     */
    private val bottomSheetPositionStack = Stack<BottomSheetPositionInfo>()

    protected lateinit var bottomSheetNavController: NavController
    internal val bottomSheetViewModel: BottomSheetViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            bottomSheetViewModel.requestedState.value = bottomSheetViewModel.currentState.value
            // If the key is absent the stack stays empty, so the first destination change falls
            // back to defaults.
            bundle.getParcelableArrayList<BottomSheetPositionInfo>(
                SAVEDSTATE_BOTTOM_SHEET_POSITION_STACK_KEY
            )?.let { bottomPositionStack -> bottomSheetPositionStack.addAll(bottomPositionStack) }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Example: a back press on a phone sets upcomingState to STATE_HALF_EXPANDED while the
        // behavior may still be animating, so HalfExpanded is what gets saved.
        val current = upcomingState ?: bottomSheetBehavior.state
        bottomSheetViewModel.currentState.value = when (current) {
            STATE_EXPANDED -> BottomSheetViewModel.State.Expanded
            STATE_COLLAPSED -> BottomSheetViewModel.State.Collapsed
            STATE_HALF_EXPANDED -> BottomSheetViewModel.State.HalfExpanded
            else -> BottomSheetViewModel.State.HalfExpanded
        }

        // The Stack is copied in iteration order, bottom to top, so addAll in onCreate rebuilds
        // the same order.
        outState.putParcelableArrayList(
            SAVEDSTATE_BOTTOM_SHEET_POSITION_STACK_KEY,
            ArrayList(bottomSheetPositionStack)
        )
    }

    /**
     * Registered with this fragment as lifecycle owner, so it only handles back while the fragment
     * is at least started.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Clearing the ID before a pop stops the next destination change from pushing an entry
            // for the page being left.
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // Branch order matters: first move the sheet, then pop the nested graph, then pop the
            // outer graph. On a tablet an expanded sheet skips the first branch and pops.
            when {
                bottomSheetBehavior.state == STATE_EXPANDED && isTablet.not() -> {
                    upcomingState = STATE_HALF_EXPANDED
                    bottomSheetBehavior.state = STATE_HALF_EXPANDED
                }
                bottomSheetBehavior.state == STATE_COLLAPSED -> {
                    val newState = if (isTablet) STATE_EXPANDED else STATE_HALF_EXPANDED
                    upcomingState = newState
                    bottomSheetBehavior.state = newState
                }
                // A non-empty child back stack of the nav host means the nested graph has a page
                // to return to.
                bottomSheetFragment.childFragmentManager.backStackEntryCount > 0 -> {
                    currentDestinationID = null
                    bottomSheetNavController.popBackStack()
                }
                else -> {
                    currentDestinationID = null
                    // Nothing left in the nested graph, so leave this fragment's own destination.
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Subclasses supply the peek height for a destination; setDefaultState passes 0 when no
     * destination is known yet.
     */
    abstract fun findPeekHeight(navDestinationID: Int) : Int

    // region: Bottom Sheet


    private val onDestinationChangedListener =
        OnDestinationChangedListener { _, navDestination, _ ->
            // Update the current destination ID.
            val previousDestinationID = currentDestinationID
            // Updated before the lifecycle check, so the ID stays current even when no entry is
            // pushed.
            currentDestinationID = navDestination.id
            // Only worry about these states if we have STARTED this activity or resumed
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // Save the current bottom sheet state on the back stack.
                // This will be restored later if the user pops the back stack.
                previousDestinationID?.let {
                    // Captures the peek height and state of the page being left, before any change
                    // for the new page.
                    bottomSheetPositionStack.push(
                        BottomSheetPositionInfo(
                            it,
                            bottomSheetBehavior.peekHeight,
                            bottomSheetBehavior.state
                        )
                    )
                }
                // If we are navigating to a destination that is already in the back stack,
                // then remove the entries above it; otherwise use the default state.
                val anEntryExistsForDestination = bottomSheetPositionStack.any {
                    // Example: stack [A, B] and leaving C for A pushes C, then pops C and B until
                    // A is on top; A is then popped and restored, leaving the stack empty.
                    it.destinationID == currentDestinationID
                }
                if (anEntryExistsForDestination) {
                    while (!bottomSheetPositionStack.empty() &&
                        bottomSheetPositionStack.peek().destinationID != currentDestinationID
                    ) bottomSheetPositionStack.pop()
                } else {
                    // A new page keeps the entry just pushed for the previous page and gets
                    // default peek height and state.
                    setDefaultState()
                    return@OnDestinationChangedListener
                }

                if (bottomSheetPositionStack.isNotEmpty()) {
                    val (_, peekHeight, state) = bottomSheetPositionStack.pop()
                    bottomSheetBehavior.peekHeight = peekHeight
                    val isTablet = resources.getBoolean(R.bool.isTablet)
                    // A saved half-expanded state becomes expanded on tablets, matching
                    // setDefaultState and the back handler.
                    val newState = if (state == STATE_HALF_EXPANDED && isTablet) STATE_EXPANDED else state
                    // Only an actual change is requested and recorded in upcomingState.
                    if (newState != bottomSheetBehavior.state) {
                        upcomingState = newState
                        bottomSheetBehavior.state = newState
                    }
                }
            }
        }

    /**
     * bottomSheetContainer must carry a BottomSheetBehavior, and bottomSheetNavHostFragment is the
     * ID of a fragment in this fragment's child manager; an absent fragment throws
     * InvalidParameterException.
     */
    protected fun setupBottomSheetNavHost(bottomSheetContainer: View, bottomSheetNavHostFragment: Int) {

        // Retrieve the BottomSheetBehavior
        bottomSheetBehavior = from(bottomSheetContainer)

        bottomSheetFragment = childFragmentManager.findFragmentById(bottomSheetNavHostFragment)
            ?: throw InvalidParameterException("bottomSheetNavHostFragment must exist")
        bottomSheetNavController = bottomSheetFragment.findNavController()
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        bottomSheetNavController.addOnDestinationChangedListener(onDestinationChangedListener)

        // With no destination yet, this asks findPeekHeight for 0.
        setDefaultState()

        // Keep track of BottomSheetBehavior scroll to top
        var lastRestingState = bottomSheetBehavior.state
        var isExpanded = false
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Scroll All Scrollable Views to Top on collapse
                if (lastRestingState == STATE_EXPANDED &&
                    (newState == STATE_COLLAPSED || newState == STATE_HALF_EXPANDED)
                )
                    (bottomSheetContainer as? ViewGroup)?.allViewsOfScrollView()?.forEach {
                        when (it) {
                            is NestedScrollView -> it.smoothScrollTo(0, 0)
                            is RecyclerView -> it.smoothScrollToPosition(0)
                            is ScrollView -> it.smoothScrollTo(0, 0)
                            else -> {
                            }
                        }
                    }

                // Track expanded state for BottomSheetBehavior interactions with widgets, such as the FAB
                if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED || newState == STATE_HIDDEN) {
                    lastRestingState = newState
                }
                // Raised only when a drag starts straight from the expanded state.
                if (isExpanded && newState == STATE_DRAGGING) {
                    bottomSheetViewModel.scrolledFromExpandedEvent.raiseEvent()
                }
                isExpanded = newState == STATE_EXPANDED
                // Dragging, settling and hidden return early, leaving currentState and
                // upcomingState untouched.
                bottomSheetViewModel.currentState.value = when (newState) {
                    STATE_EXPANDED -> BottomSheetViewModel.State.Expanded
                    STATE_HALF_EXPANDED -> BottomSheetViewModel.State.HalfExpanded
                    STATE_COLLAPSED -> BottomSheetViewModel.State.Collapsed
                    else -> return
                }
                // Cleared only once a resting state has been published, so onSaveInstanceState
                // meanwhile still sees the requested state.
                upcomingState = null
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    private fun setDefaultState() {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        bottomSheetBehavior.peekHeight = findPeekHeight(currentDestinationID ?: 0)
        bottomSheetBehavior.state = if (isTablet) STATE_EXPANDED else STATE_HALF_EXPANDED
    }

    override fun onDestroy() {
        // The back callback and sheet callback are not removed here; only the listener on the
        // nested controller is.
        bottomSheetNavController.removeOnDestinationChangedListener(onDestinationChangedListener)
        super.onDestroy()
    }
}

/**
 * Collects scroll views depth-first: the group itself, then its direct children, then descendants
 * through recursion. A child that is both a scroll view and a ViewGroup is listed by the child
 * scan and again by its own recursive call, so it can appear twice and be scrolled twice.
 */
fun ViewGroup.allViewsOfScrollView(): Sequence<View> {
    val mutableList = mutableListOf<View>()
    // if this item is a scroll-view, return it
    if (this is ScrollView || this is ScrollingView) mutableList += this
    // if the children include a scroll-view, return those
    mutableList += children.mapNotNull { it as? ScrollingView }
        .mapNotNull { it as? View }
    // if the children include a scroll-view, return those too
    mutableList += children.mapNotNull { it as? ScrollView }
    // if the children contain scroll views further down, return those too
    mutableList += children.mapNotNull { it as? ViewGroup }
        .flatMap { it.allViewsOfScrollView() }
        .toList()

    // The list is built eagerly; the sequence only wraps the finished result.
    return mutableList.asSequence()
}
