/* Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves. Push is not rebuilt: no token is issued. The device has no HMS, so there is no token to get or delete. */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Null: no token is issued without the push service. */
    public String getToken() {
        return null;
    }

    public void deleteToken(String token, String scope) {
    }
}
