package com.valsaro.android.hbhybrid;

/**
 * HybridAction 的结果回调：error 为 null 表示成功，response 为交给页面的数据
 */
public interface HybridCallback {

    void actionDidFinish(HybridActionError error, Object response);

    /**
     * 同 actionDidFinish，result 为 null 表示成功
     */
    default void respond(HybridResult result, Object response) {
        actionDidFinish(result, response);
    }

    default void complete(HybridResult result, Object response) {
        actionDidFinish(result, response);
    }
}
