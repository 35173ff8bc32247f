/*
 * Gson model for a group title. isShowViewGap is transient, so Gson neither reads nor writes it;
 * it holds whatever the page sets.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 加集分组标题：背景图、标题文字及其上下偏移、促销图标；宽高按 750 宽的设计稿给出
 */
public class ComboTitleModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    /**
     * 标题的上下偏移：正数下移，负数上移
     */
    @SerializedName("y_offset")
    public int yOffset;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * 条目上方是否留出间隙，由页面设置，不来自接口
     */
    public transient boolean isShowViewGap;

    /**
     * 宽高都为正数时才能按屏幕宽度换算出标题的尺寸
     */
    public boolean isValidity() {
        // Zero or negative sizes fail; for example, 750x0 returns false.
        return mWidth > 0 && mHeight > 0;
    }
}
