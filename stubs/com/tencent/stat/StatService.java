/* Stand-in for Tencent MTA statistics (com.tencent.stat), which no registry serves: page events are not reported anywhere. */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
