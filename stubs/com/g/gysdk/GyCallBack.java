/* Stand-in for the Getui one-key sign-in SDK (com.g.gysdk), which no registry serves. Sign-in is not rebuilt: there is never a valid pre-login result, and pre-login fails. The result callback. */
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
