/* Stand-in for Tencent MTA statistics (com.tencent.stat), which no registry serves: analytics are not rebuilt, so the settings go nowhere. */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static void setAppKey(Context context, String key) {
    }

    public static void setInstallChannel(String channel) {
    }
}
