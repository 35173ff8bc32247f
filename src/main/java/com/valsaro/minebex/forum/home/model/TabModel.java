/*
 * Home tab parsed by Gson, holding an id, a title, selected and unselected icon strings, and an ad
 * key. The four is… checks each compare mTabId with a fixed id from "1" to "4".
 */
package com.valsaro.minebex.forum.home.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 首页tab
 *
 */
public class TabModel extends BaseModel {

    @SerializedName("tab_id")
    public String mTabId;
    @SerializedName("name")
    public String mTabTitle;
    @SerializedName("hover")
    public String selectedIcon;
    @SerializedName("unhover")
    public String normalIcon;
    @SerializedName("ad_key")
    public String mAdsKey; //广告key
    /**
     * transient keeps Gson from filling or writing this field, so it stays null until code assigns
     * a drawable.
     */
    public transient Drawable drawable; //图标

    /**
     * 宝宝热聊
     */
    public boolean isChildHot() {
        // TextUtils.equals accepts null, so a tab with no id matches none of these checks rather
        // than throwing.
        return TextUtils.equals(mTabId, "1");
    }

    /**
     * 问答
     */
    public boolean isYuerAnswer() {
        return TextUtils.equals(mTabId, "2");
    }

    /**
     * 好货
     */
    public boolean isStoreGoods() {
        return TextUtils.equals(mTabId, "3");
    }

    /**
     * 我的关注
     */
    public boolean isMyConcern() {
        return TextUtils.equals(mTabId, "4");
    }
}
