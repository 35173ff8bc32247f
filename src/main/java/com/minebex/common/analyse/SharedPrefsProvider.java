package com.minebex.common.analyse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计模块的 SharedPreferences
 */
final class SharedPrefsProvider {

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("analyse", Context.MODE_PRIVATE);
    }

    /** An edit is committed where it is made (the events: on the analytics thread). */
    static void apply(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
