/*
 * Extends a home entry with its "type" key, tells the three known kinds apart, and converts an
 * entry into an Ads object for an advert slot.
 */
package com.valsaro.minebex.oversea.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

public class HomeItemType extends HomeItem {
    @Expose
    @SerializedName("type")
    public String mType;

    public boolean isNormal() {
        return TextUtils.equals(TYPE_NORMAL, mType);
    }

    public boolean isAd() {
        return TextUtils.equals(TYPE_AD, mType);
    }

    public boolean isThemeGroup() {
        return TextUtils.equals(TYPE_THEME_GROUP, mType);
    }

    /**
     * True only for the three known kinds. TextUtils.equals against a non-null constant is false
     * for null, so an entry whose type is missing fails this check.
     */
    public boolean checkType() {
        return isNormal() || isAd() || isThemeGroup();
    }

    private static final String TYPE_NORMAL = "item";
    private static final String TYPE_AD = "oversea_home_one_ad";
    private static final String TYPE_THEME_GROUP = "theme_group";

    /**
     * Copies the ad-related fields one by one into a new Ads; prices, promotions and theme groups
     * are not carried over.
     */
    public Ads createAds() {
        Ads ads = new Ads();
        ads.rid = rid;
        ads.sid = sid;
        ads.begin = begin;
        ads.end = end;
        ads.img = mImg;
        ads.width = width;
        ads.height = height;
        ads.title = mTitle;
        ads.login = login;
        ads.ver = ver;
        ads.target = target;
        ads.desc = mDesc;
        ads.mBuyingInfo = mBuyingInfo;
        ads.item_track_data = item_track_data;
        return ads;
    }
}
