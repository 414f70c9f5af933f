package com.welreria.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The round, clickable music button of the ear tab; it holds the button's image.
 */
public class MusicButtonLayout extends FrameLayout {

    public MusicButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so the layout itself takes the tap, not its image child.
        setClickable(true);
    }
}
