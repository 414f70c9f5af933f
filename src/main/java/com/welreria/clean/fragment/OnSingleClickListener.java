package com.welreria.clean.fragment;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a tap on to onSingleClick and ignores another tap that comes within MIN_CLICK_DELAY_TIME.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * One delay in the past, so the first tap passes even when elapsedRealtime is still below 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // An ignored tap doesn't move lastClickTime: taps at 1000, 1300 and 1600 ms let 1000 and
        // 1600 through.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
