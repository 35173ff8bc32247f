/*
 * Gson model for the invite-code area: share coupon image, red-packet icon, title and share text.
 * Unlike most beans here, its fields are private and are read and written through getters and
 * setters. Gson still fills the fields directly by reflection through their @SerializedName keys.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 用户点击“邀请成为达人”按钮
 *
 */
public class InviteCodeAreaBean extends MineBexBaseModel {
    /**
     * 分享红包图片
     */
    @SerializedName(value = "coupon_image")
    private String couponImage;

    /**
     * 邀请码区域红包icon
     */
    @SerializedName(value = "red_packet_icon")
    private String redPacketIcon;

    /**
     * 红包描述
     */
    @SerializedName(value = "title")
    private String title;

    /**
     * 分享文案
     */
    @SerializedName(value = "action_text")
    private String actionText;

    /**
     * Each accessor only returns or stores its field with no checks, so a null left by a missing
     * JSON key passes straight through.
     */
    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public String getRedPacketIcon() {
        return redPacketIcon;
    }

    public void setRedPacketIcon(String redPacketIcon) {
        this.redPacketIcon = redPacketIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
