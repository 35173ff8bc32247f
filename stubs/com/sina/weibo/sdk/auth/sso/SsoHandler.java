/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 3.x API), which no registry serves. Sign-in is a service that is not rebuilt: authorize answers "cancelled". */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The result of the Weibo client's sign-in screen; authorize never opens it, so no request is pending.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
