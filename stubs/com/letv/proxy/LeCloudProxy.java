/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The local streaming proxy is not rebuilt: init starts nothing. */
package com.letv.proxy;

import android.content.Context;

public class LeCloudProxy {
    public static void init(Context context) {
    }
}
