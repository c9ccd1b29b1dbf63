/*
 * Multiplies by the system density and rounds: 4 dp at density 2.625 is 10.5, which gives 11 px.
 */
package com.allania.emoji.english.textstickers;

import android.content.res.Resources;

/**
 * Density conversions on the system's display metrics.
 */
public final class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
