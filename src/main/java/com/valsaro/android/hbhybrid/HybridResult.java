/*
 * Subclass of HybridActionError that HybridCallback's respond and complete accept, built only by
 * factories from BridgeResult. error() and unknownError() map to operationFailed. error(name),
 * paramError and missingParam all map to invalidParam with the given name, so they give identical
 * results. notLoggedIn maps to BridgeResult.notLoggedIn.
 */
package com.valsaro.android.hbhybrid;

/**
 * HybridAction 的失败结果，编号与文案同 {@link BridgeResult}；成功时结果为 null
 */
public class HybridResult extends HybridActionError {

    public HybridResult(int code, String message) {
        super(code, message);
    }

    private static HybridResult of(BridgeResult result) {
        return new HybridResult(result.code, result.message);
    }

    public static HybridResult error() {
        return of(BridgeResult.operationFailed());
    }

    public static HybridResult error(String name) {
        return of(BridgeResult.invalidParam(name));
    }

    public static HybridResult paramError(String name) {
        return of(BridgeResult.invalidParam(name));
    }

    public static HybridResult missingParam(String name) {
        return of(BridgeResult.invalidParam(name));
    }

    public static HybridResult unknownError() {
        return of(BridgeResult.operationFailed());
    }

    public static HybridResult notLoggedIn() {
        return of(BridgeResult.notLoggedIn());
    }
}
