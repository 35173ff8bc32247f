/*
 * Holds one invite-code cell of the mine home list as Gson maps it from JSON. The keys
 * coupon_image, red_packet_icon, title and action_text fill four private strings, which are read
 * and written through plain getters and setters.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 我的-邀请码
 */
public class InviteCodeCellModel extends MineHomeCellBase {

    /**
     * A key missing from the JSON leaves its field null, so callers of any getter must allow for
     * null.
     */
    @SerializedName("coupon_image")
    private String couponImage;
    @SerializedName("red_packet_icon")
    private String redPacketIcon;
    @SerializedName("title")
    private String title;
    @SerializedName("action_text")
    private String actionText;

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
