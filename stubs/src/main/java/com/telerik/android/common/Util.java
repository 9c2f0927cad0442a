// Stand-in for the chart widget set's Util: dimension conversion by the system display metrics.
package com.telerik.android.common;

import android.content.res.Resources;
import android.util.TypedValue;

public final class Util {
    private Util() {
    }

    /** Converts {@code value} in the given {@link TypedValue} unit to pixels. */
    public static float getDimen(int unit, float value) {
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }
}
