/*
 * Shows the profile screens as a full dialog that hosts its own navigation graph in a child
 * NavHostFragment. onViewCreated attaches the host, wires the dialog's toolbar to the child
 * NavController with a fallback to the activity's controller, and restores a saved destination,
 * which onSaveInstanceState records. The back key is routed to the child controller so it walks up
 * the profile stack before the dialog closes.
 */
package com.esri.workforce.profile

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.esri.workforce.R

class ProfileContainerFragment : DialogFragment() {

    companion object {
        private const val KEY_CURRENT_NAVIGATION_DESTINATION = "current_nav_destination"
    }

    private val navHost = NavHostFragment.create(R.navigation.profile_navigation)
    private val navController: NavController
        get() = navHost.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the dialog is created so the dialog takes this theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.profile_container_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        childFragmentManager.beginTransaction().run {
            replace(R.id.profile_container, navHost)
            setPrimaryNavigationFragment(navHost)
            // commitNow attaches the host at once, so navController and its graph below can be
            // read in this same call.
            commitNow()
        }

        val graph = navController.graph
        val configuration = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                val activityNavHostFragment =
                    requireActivity().findNavController(R.id.nav_host_fragment)
                // Used when the profile graph cannot go up any further, so up on its start screen
                // goes up in the activity's graph instead.
                return@setFallbackOnNavigateUpListener activityNavHostFragment.navigateUp()
            }.build()

        // Don't allow any of the fragments managed by the profile container to clear the toolbar
        // drawable.
        configuration.topLevelDestinations.clear()
        val toolbar = view.findViewById<Toolbar>(R.id.profileToolbar)
        (activity as AppCompatActivity)
            .setSupportActionBar(toolbar)
        toolbar.setupWithNavController(navController, configuration)
        // Set after setupWithNavController so the close icon is the one shown.
        toolbar.setNavigationIcon(R.drawable.ic_close)

        savedInstanceState?.run {
            if (containsKey(KEY_CURRENT_NAVIGATION_DESTINATION)) {
                val destinationId = savedInstanceState.getInt(KEY_CURRENT_NAVIGATION_DESTINATION)
                // Navigating only when the ids differ avoids pushing a second copy of the screen
                // already shown.
                if (destinationId != navController.currentDestination?.id) {
                    navController.navigate(destinationId)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Intercept back button and have the profile navigation controller navigate up
            // through the profile fragment navigation stack.
            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Returns navigateUp's result: when it is false, the event is not consumed and
                    // the dialog's own back handling runs.
                    navController.navigateUp()
                } else false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved if no destination is current, and restore then leaves the start screen
        // in place.
        navController.currentDestination?.let {
            outState.putInt(KEY_CURRENT_NAVIGATION_DESTINATION, it.id)
        }
    }
}
