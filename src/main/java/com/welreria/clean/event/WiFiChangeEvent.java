package com.welreria.clean.event;

import android.content.Intent;

/**
 * Posted for each Wi-Fi state or network state broadcast; carries the broadcast's Intent.
 */
public class WiFiChangeEvent {

    /**
     * Its action tells a Wi-Fi state change from a network state change.
     */
    private final Intent intent;

    public WiFiChangeEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
