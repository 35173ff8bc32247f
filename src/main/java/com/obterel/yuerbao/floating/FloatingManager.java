package com.obterel.yuerbao.floating;

/**
 * Holds the app's one floating window: the show/hide actions switch it on and off, and the activity lifecycle
 * callbacks move it into each resumed activity.
 */
public final class FloatingManager {
    private static final FloatingManager sInstance = new FloatingManager();

    public final FloatingWindow mWindow = new OverlayFloatingWindow();

    private FloatingManager() {
    }

    public static FloatingManager getInstance() {
        return sInstance;
    }
}
