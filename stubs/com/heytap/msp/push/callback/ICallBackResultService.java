/* Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push), which no registry serves. Push is not rebuilt: this device does not support it, and nothing registers. The result callback. */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
