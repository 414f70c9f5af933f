package com.welreria.clean.utils;

import android.content.Context;

public class PxUtil {

    /**
     * sp to px by the screen's scaled density, rounded.
     */
    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 rounds to nearest for positive sizes: 14 sp at 2.75 is 38.5, giving 39.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
