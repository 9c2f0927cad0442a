/*
 * Presents one app integration for one assignment as an Action. Its title is the integration's
 * prompt. Its image is either a bundled icon, picked by the prefix of the URL template, or a
 * generated rounded square showing the prompt's first character. The image is built once, in the
 * constructor, by the companion's `image`, which needs the full integration list to number
 * integrations that share an initial. The URL is resolved again on each canExecute or execute call
 * through findIntent, and the resulting view intent is started with tryStartActivity.
 */
package com.esri.workforce.actions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.esri.utilities.extensions.tryStartActivity
import com.esri.workforce.R
import com.esri.workforce.loadThemedImage
import com.esri.workforce.models.AppIntegration
import com.esri.workforce.models.Assignment

/**
 * allAppIntegrations is used only to number the generated image. A null prompt gives an empty
 * title.
 */
internal class AppIntegrationAction(
    context: Context,
    private val appIntegration: AppIntegration,
    private val assignment: Assignment,
    allAppIntegrations: List<AppIntegration>
) : Action(
    title = appIntegration.prompt(assignment).orEmpty(),
    image = image(context, appIntegration, assignment, allAppIntegrations)
) {

    /**
     * This is true only when findURL gives a URI for this assignment; the context is not used.
     */
    override fun canExecute(context: Context): Boolean {
        return findIntent() != null
    }

    override fun execute(context: Context) {
        if (!canExecute(context)) {
            return
        }

        // findIntent runs a second time here, and the elvis return keeps execute a no-op if it now
        // yields null.
        val intent = findIntent() ?: return
        context.tryStartActivity(intent)
    }

    private fun findIntent(): Intent? {
        val uri = appIntegration.findURL(assignment) ?: return null

        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity, such
        // as the application context.
        return Intent(Intent.ACTION_VIEW, uri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    companion object {
        private fun image(
            context: Context,
            appIntegration: AppIntegration,
            assignment: Assignment,
            appIntegrations: List<AppIntegration>
        ): Drawable? {
            // Prefer specific images to indicate specific applications
            val urlTemplate = appIntegration.urlTemplate(assignment) ?: return null
            // The four prefix checks run in order and the first match wins. A null template gives
            // no image at all, not even a text image.
            if (urlTemplate.startsWith("https://collector.arcgis.app")) {
                return context.loadThemedImage(R.drawable.ic_integration_collector)
            }
            if (urlTemplate.startsWith("https://navigator.arcgis.app")) {
                return context.loadThemedImage(R.drawable.ic_integration_navigator)
            }
            if (urlTemplate.startsWith("https://explorer.arcgis.app")) {
                return context.loadThemedImage(R.drawable.ic_integration_explorer)
            }
            if (urlTemplate.startsWith("https://survey123.arcgis.app")) {
                return context.loadThemedImage(R.drawable.ic_integration_survey123)
            }

            // Make a text image
            val prompt = appIntegration.prompt(assignment)?.takeIf { it.isNotBlank() }
            // A null or blank prompt gives no image, since there is no character to draw.
            if (prompt == null) {
                return null
            }
            val char = prompt.first()
            // Find integrations that have generic image and the same initial character
            val integrationsWithSameInitial = appIntegrations.filter { integration ->
                val integrationPrompt = integration.prompt(assignment)?.takeIf { it.isNotBlank() }
                // An integration counts when its prompt is non-blank, its template matches none of
                // the four icon prefixes, and its prompt starts with the same character, compared
                // case-sensitively.
                integrationPrompt != null
                    && !integration.urlTemplate(assignment).let {
                    it != null
                        && (it.startsWith("https://collector.arcgis.app")
                        || it.startsWith("https://navigator.arcgis.app")
                        || it.startsWith("https://explorer.arcgis.app")
                        || it.startsWith("https://survey123.arcgis.app"))
                }
                    && char == integrationPrompt.first()
            }
            // Find index of the integration
            val index = integrationsWithSameInitial.indexOf(appIntegration)
            // Add index to text if positive
            val generatedText = if (index < 1) {
                // An index of 0 (the first such integration) or -1 (not in the list) shows just
                // the character; later ones get their 1-based position. For example, generic
                // prompts "Call", "Chat" and "Camera" give "C", "C2" and "C3".
                char.toString()
            } else {
                "$char${index + 1}"
            }
            // Create text image
            val image: Bitmap = createTextImage(context, generatedText)

            return BitmapDrawable(context.resources, image)
        }

        private fun createTextImage(context: Context, text: String): Bitmap {
            val resources = context.resources

            // Both sizes come from dimension resources, already in pixels.
            val bitmapSize = resources.getDimensionPixelSize(R.dimen.app_integration_marker_symbol_size)
            val textSize = resources.getDimensionPixelSize(R.dimen.app_integration_marker_symbol_text_size)

            // ARGB_8888 keeps the corners outside the rounded rectangle transparent.
            val bitmap = Bitmap.createBitmap(
                /* width = */ bitmapSize,
                /* height = */ bitmapSize,
                /* config = */ Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val backgroundPaint = Paint()
            backgroundPaint.color = ContextCompat.getColor(context, R.color.color_icon_medium_emphasis)
            backgroundPaint.isAntiAlias = true

            // The rectangle fills the whole square, with a corner radius of 16 pixels on both
            // axes.
            canvas.drawRoundRect(
                /* left = */ 0f,
                /* top = */ 0f,
                /* right = */ bitmapSize.toFloat(),
                /* bottom = */ bitmapSize.toFloat(),
                /* rx = */ 16f,
                /* ry = */ 16f,
                /* paint = */ backgroundPaint
            )

            val textPaint = Paint()
            textPaint.color = Color.WHITE
            textPaint.textSize = textSize.toFloat()
            textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            // With center alignment, xPos is the text's horizontal midpoint, not its left edge.
            textPaint.textAlign = Paint.Align.CENTER

            val xPos = bitmapSize.toFloat() / 2
            // The baseline is moved below the center by half of (ascent + descent), which is
            // negative. For example, in a 48 px bitmap with ascent -28 and descent 7, yPos = 24 +
            // 10.5 = 34.5, which centers the glyphs vertically.
            val yPos = bitmapSize.toFloat() / 2 - (textPaint.descent() + textPaint.ascent()) / 2

            canvas.drawText(
                /* text = */ text,
                /* x = */ xPos,
                /* y = */ yPos,
                /* paint = */ textPaint
            )

            return bitmap
        }
    }
}
