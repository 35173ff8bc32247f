/*
 * Holds what the coupon success view needs: the inviter's avatar and nickname, the coupon value as
 * an int and the link to open. All fields stay public and mutable.
 */
package com.valsaro.minebex.event;

/**
 * 填写邀请码领券成功：邀请人头像、昵称，券面额和跳转链接。
 */
public class ObtainCouponSuccessEvent {
    public String avatar;
    public String nick;
    public int couponDenomination;
    public String targetUrl;

    public ObtainCouponSuccessEvent(String avatar, String nick, int couponDenomination, String targetUrl) {
        this.avatar = avatar;
        this.nick = nick;
        this.couponDenomination = couponDenomination;
        this.targetUrl = targetUrl;
    }
}
