/*
 * Lets callers give a coupon pop-up a listener to be told when it is dismissed.
 */
package com.valsaro.minebex.marshowlibs.dialog;

/**
 * 优惠券弹层: 可设置关闭回调, 弹层消失时通知.
 */
public interface CouponDialogContract {

    void setDismissListener(Listener listener);

    interface Listener {
        void onDismissed();
    }
}
