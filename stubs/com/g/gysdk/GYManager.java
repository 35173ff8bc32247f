/* Stand-in for the Getui one-key sign-in SDK (com.g.gysdk), which no registry serves. Sign-in is not rebuilt: there is never a valid pre-login result, and pre-login fails. */
package com.g.gysdk;

public class GYManager {
    /** The code a failed call gets: there is no sign-in service. */
    public static final int CODE_NO_SERVICE = -1;

    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(new GYResponse(CODE_NO_SERVICE, "no sign-in service"));
        }
    }

    /** The one-key sign-in itself: fails like pre-login, there is no sign-in service. */
    public void eAccountLogin(GyCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(new GYResponse(CODE_NO_SERVICE, "no sign-in service"));
        }
    }

    /** The id the service gives this install; none is given without the service. */
    public String getGyUid() {
        return null;
    }
}
