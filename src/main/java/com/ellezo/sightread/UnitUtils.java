package com.ellezo.sightread;

import android.content.res.Resources;

/**
 * Converts display and time units.
 */
public class UnitUtils {

    /**
     * Pixels for dp at the display density; for example 10 dp at density 2 gives 20 px.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float millisecondsToSeconds(long ms) {
        return ms / 1000f;
    }
}
