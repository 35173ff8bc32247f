/* Stand-in for the Getui one-key sign-in SDK (com.g.gysdk), which no registry serves. Sign-in is not rebuilt: there is never a valid pre-login result, and pre-login fails. A response. */
package com.g.gysdk;

public class GYResponse {
    private final int code;
    private final String msg;

    public GYResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
