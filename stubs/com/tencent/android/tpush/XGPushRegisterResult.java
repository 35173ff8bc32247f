/* Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. A registration result. */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }
}
