/*
 * Plain error value handed to HybridCallback, holding a code and a message. The invalid-parameter
 * and failed factories copy both values from BridgeResult.invalidParam and operationFailed.
 */
package com.valsaro.android.hbhybrid;

/**
 * HybridAction 的错误，编号与文案同 {@link BridgeResult}
 */
public class HybridActionError {

    private int code;
    private String message;

    public HybridActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static HybridActionError getInvalidParamError(String name) {
        BridgeResult result = BridgeResult.invalidParam(name);
        return new HybridActionError(result.code, result.message);
    }

    public static HybridActionError getFailedError() {
        BridgeResult result = BridgeResult.operationFailed();
        return new HybridActionError(result.code, result.message);
    }

    /**
     * 页面不在白名单内
     */
    public static HybridActionError getAccessDeniedError() {
        // Unlike the other factories, this one does not come from BridgeResult; it builds code 3
        // and a fixed message directly.
        return new HybridActionError(3, "\u65e0\u6743\u9650\u8bbf\u95ee");
    }
}
