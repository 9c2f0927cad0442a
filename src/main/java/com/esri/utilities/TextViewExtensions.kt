package com.esri.utilities

import android.widget.TextView

/**
 * Detects whether text is ellipsized in the [TextView].
 */
fun TextView.isEllipsized(): Boolean {
    // Needs a laid-out view, because layout is null before the first layout pass.
    return layout.text.toString() != text.toString()
}
