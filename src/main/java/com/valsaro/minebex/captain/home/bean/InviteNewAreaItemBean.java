/*
 * Gson model for one product in the new invite area, held in InviteNewAreaListBean's list. It
 * reports iid as its analyse id and an empty string as its track data.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ProductSelfIcon;

public class InviteNewAreaItemBean extends MineBexBaseModel {
    /**
     * 商品标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 商品主图
     */
    @SerializedName("img")
    public String img;

    /**
     * 商品id
     */
    @SerializedName("iid")
    public String iid;

    /**
     * target
     */
    @SerializedName("target")
    public String target;

    /**
     * 达人奖励 单位 元
     */
    @SerializedName("price")
    public int price;

    /**
     * 奖励提醒
     */
    @SerializedName("award_tip")
    public String awardTip;

    /**
     * 标题小图标
     */
    @SerializedName("title_tip_icon")
    public ProductSelfIcon titleTipIcon;

    /**
     * 分享按钮文案
     */
    @SerializedName("invite_btn_text")
    public String inviteBtnText;

    /**
     * 分享类型：1图文2小程序 为了区分一些ab实验
     */
    @SerializedName("share_type")
    public String shareType;
    /**
     * ads_button_type
     */
    @SerializedName("ads_button_type")
    public String adsButtonType;

    public int itemType;

    /**
     * Returns "" whatever the JSON held.
     */
    @Override
    public String analyseIdTrackData() {
        return "";
    }

    /**
     * Returns iid as it is, which is null when "iid" was missing.
     */
    @Override
    public String analyseId() {
        return iid;
    }
}
