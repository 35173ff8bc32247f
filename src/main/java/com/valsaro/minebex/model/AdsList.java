/*
 * Gson maps one reply into four Ads lists, one main and three shortcut lists, each under its own
 * JSON key, plus a config string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

public class AdsList extends MineBexBaseModel {
    @Expose
    @SerializedName("ads")
    public List<Ads> mAdsList;
    @SerializedName("taobao_shortcut")
    @Expose
    public List<Ads> mTaobaoShortcutList;
    @SerializedName("mizhe_shortcut")
    @Expose
    public List<Ads> mMizheShortcutList;
    @SerializedName("shortcut")
    @Expose
    public List<Ads> mShortutList;
    /**
     * With no SerializedName, Gson reads the key config.
     */
    @Expose
    public String config;
}
