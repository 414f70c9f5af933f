package com.welreria.clean.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration through the system Vibrator.
 */
public class TipHelper {

    /**
     * @param pattern  off and on times in milliseconds, starting with a wait
     * @param isRepeat true repeats the pattern until cancel is called
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops from the pattern's start until cancel; -1 plays the pattern once.
        vib.vibrate(pattern, isRepeat ? 0 : -1);
    }

    public static void cancel(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops any vibration this app started, repeating or not.
        vib.cancel();
    }
}
