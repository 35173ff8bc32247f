/*
 * Wraps one entry of the favorite-brand list, where the type string chooses which of two payloads
 * is in effect. getItem resolves the entry to that payload, or to a CollectEmpty placeholder set
 * in code, which overrides the type. isValidity judges whatever getItem resolves. The analytics
 * methods skip the type and delegate to whichever payload is present, banner first.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandItem extends MineBexBaseModel{

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("compact_item_show")
    public ItemShow mCompactItemShow;

    @Expose
    @SerializedName("compact_banner_show")
    public BannerShow mCompactBannerShow;

    /**
     * This field has no annotations. Once it is set, getItem returns it whatever mType says.
     */
    public CollectEmpty mEmpty;

    private static final String COMPACT_BANNER_SHOW = "compact_banner_show";
    private static final String COMPACT_ITEM_SHOW = "compact_item_show";

    public BrandItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null item gives false. An ItemShow item is valid only when mCompactItemShow holds at least
     * two products. Any other item, such as a BannerShow or a CollectEmpty, counts as valid.
     */
    public boolean isValidity() {

        boolean isValidity = false;

        Object item = getItem();
        if (item == null) {
            return isValidity;
        }

        if (item instanceof ItemShow) {
            if (mCompactItemShow!= null && mCompactItemShow.isValidity()) {
                isValidity = true;
            }
        } else if (item instanceof ItemShow) {
            if (mCompactItemShow!= null && mCompactItemShow.isValidity()) {
                isValidity = true;
            }
        } else {
            // other item kinds are always valid
            isValidity = true;
        }

        return isValidity;
    }

    public Object getItem() {
        if (mEmpty != null) {
            return mEmpty;
        }
        // mType must match a key exactly. A null or unknown type returns null, and isValidity
        // reports that as invalid.
        if (TextUtils.equals(COMPACT_BANNER_SHOW, mType)) {
            return mCompactBannerShow;
        } else if (TextUtils.equals(COMPACT_ITEM_SHOW, mType)) {
            return mCompactItemShow;
        }
        return null;
    }

    @Override
    public String analyseId() {
        // If both payloads are present, the banner wins even when mType says compact_item_show. If
        // neither is present, the result is "".
        return (mCompactBannerShow != null) ? mCompactBannerShow.analyseId() : (mCompactItemShow != null) ? mCompactItemShow
                .analyseId() : "";
    }

    @Override
    public String analyseIdTrackData() {
        return (mCompactBannerShow != null) ? mCompactBannerShow.analyseIdTrackData() : (mCompactItemShow != null) ? mCompactItemShow
                .analyseIdTrackData() : "";
    }
}
