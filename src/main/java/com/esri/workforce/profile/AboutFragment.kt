package com.esri.workforce.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.esri.workforce.R
import com.esri.workforce.databinding.AboutFragmentBinding

/** The fragment to show the about page. */
class AboutFragment : Fragment() {

    private val viewModel: AboutViewModel by viewModels()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clear this fragment's menu because there are no actions available
        menu.clear()

        // Allow base class to populate the overflow menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment manager attaches the returned view itself, so the layout must not be
        // attached to the container here.
        val binding = AboutFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        openUriOnClick(binding.licensingRow, "https://vendor.example/en-us/legal/terms/full-master-agreement")
        openUriOnClick(binding.contributorsRow, "http://atlas.vendor.example/en/participate/#v=community&subTab=contributors")
        openUriOnClick(binding.acknowledgementsRow, "http://vendor.example/~/media/files/pdfs/software/apps/open-source-acknowledgements.pdf")
        openUriOnClick(binding.learnMoreRow, "https://docs.vendor.example/en/workforce/")
        openUriOnClick(binding.poweredByRow, "https://developers.vendor.example/android/")

        binding.provideFeedbackRow.setOnClickListener {
            composeFeedbackEmail()
        }

        // Indicate that the overflow menu is available
        setHasOptionsMenu(true)

        return binding.root
    }

    /**
     * The Custom Tab is built on each click, so requireContext() is resolved while the fragment is
     * attached rather than when the view is created.
     */
    private fun openUriOnClick(view: View, uri: String) {
        view.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.color_toolbar))
            val intent = builder.build()
            intent.launchUrl(requireContext(), Uri.parse(uri))
        }
    }

    /** Opens an activity allowing the user to send feedback with an email app. Prefills fields
     * in the email with the app version and build number. */
    private fun composeFeedbackEmail() {
        // trimIndent removes the shared indentation and the blank first and last lines. For
        // example, this gives "ArcGIS Workforce Android" and then "Version: 23.0.1 Build: 332".
        val releaseInformation = """
            ArcGIS Workforce Android
            Version: ${viewModel.version} Build: ${viewModel.buildNumber}
            """.trimIndent()
        // ACTION_SENDTO carries the recipients, subject and body as extras. The mailto data alone
        // decides which apps can handle it.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@vendor.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Workforce Feedback")
            putExtra(Intent.EXTRA_TEXT, releaseInformation)
        }
        // The chooser asks for an email app on every send instead of reusing a remembered default.
        startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)))
    }
}
