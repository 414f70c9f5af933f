/*
 * A lazily created singleton whose two methods check isPlaying first, so a repeated play or pause
 * call changes nothing.
 */
package com.welreria.clean.utils;

import android.media.MediaPlayer;

/**
 * Starts and pauses the tabs' players, each only when that changes something.
 */
public class Voice_Utils {

    private static Voice_Utils instance;

    private Voice_Utils() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls share
     * one instance.
     */
    public static synchronized Voice_Utils getInstance() {
        if (instance == null) {
            instance = new Voice_Utils();
        }
        return instance;
    }

    public void play(MediaPlayer player) {
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pause(MediaPlayer player) {
        if (player.isPlaying()) {
            player.pause();
        }
    }
}
