package com.minebex.android.feedback.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the feedback module, such as "snap_feed_back" (feedback on screenshot).
 */
public final class FeedBackSp {

    private static final String PREFS_NAME = "feedback_settings";

    public static SharedPreferences preferences;

    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
