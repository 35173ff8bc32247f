package com.valsaro.minebex.utils.ads;

/**
 * 广告点击跳转的结果回调（见 {@link AdClickHandler#handleClick}）。
 * 只有 onUnknownTarget 必须实现，其余按页面需要覆写。
 */
public interface AdsJumpCallback {

    /**
     * 广告的 target 没有对应的跳转
     */
    void onUnknownTarget();

    /**
     * 已经跳转
     */
    default void onJumped() {
    }

    /**
     * 跳转出错
     */
    default void onJumpFailed() {
    }

    /**
     * 广告要求登录而当前未登录，没有跳转
     */
    default void onNeedLogin() {
    }

    /**
     * 一次点击处理结束，无论结果如何
     */
    default void onFinish() {
    }
}
