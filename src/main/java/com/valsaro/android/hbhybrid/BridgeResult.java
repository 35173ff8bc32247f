/*
 * Pairs an integer status code with a message, and offers factories for three fixed failure
 * results with codes 1, 2 and 6; invalidParam appends the given parameter name to its message.
 */
package com.valsaro.android.hbhybrid;

public class BridgeResult {
    public int code;
    public String message;

    public BridgeResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static BridgeResult invalidParam(String name) {
        return new BridgeResult(1, "\u65e0\u6548\u7684\u53c2\u6570: " + name);
    }

    public static BridgeResult operationFailed() {
        return new BridgeResult(2, "\u64cd\u4f5c\u5931\u8d25");
    }

    public static BridgeResult notLoggedIn() {
        return new BridgeResult(6, "\u7528\u6237\u672a\u767b\u5f55");
    }
}
