package com.minebex.android.hbautumn.debug;

/**
 * Debug switches of the template engine, set from DebugActivity.
 */
public final class DebugConfig {

    /**
     * Turns off the rendered-json cache of ItemBinder and makes DebugTrace keep its records.
     */
    public static boolean enabled;

    /**
     * Makes AtmnViewHolder.shouldUpdate answer true every time, so every bind re-inflates.
     */
    public static boolean alwaysUpdate;
}
