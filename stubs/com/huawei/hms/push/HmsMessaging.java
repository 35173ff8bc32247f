/* Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves. Push is not rebuilt: no token is issued. Turning push off always ends at once: there is nothing on. */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOffPush() {
        return new Task<Void>();
    }
}
