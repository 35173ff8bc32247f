package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of controls a player page lays out under its video; the page shows or hides it as a
 * whole.
 */
public class MediaControllerBar extends LinearLayout {

    public MediaControllerBar(Context context) {
        super(context);
    }

    public MediaControllerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
