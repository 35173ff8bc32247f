/*
 * Wraps one entry of a mixed list, where the type string says which of three payloads is filled: a
 * product, an ad or a brand block. The two tracking overrides read the type first and delegate to
 * the matching payload, falling back to "default".
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 新品上新列表
 */

public class DiscoveryNewlyProductModel extends MineBexBaseModel {
    public static final String TYPE_ITEM = "item"; // 普通单品
    public static final String TYPE_ADS = "ads"; // 广告
    public static final String TYPE_BRAND = "brand"; // 品牌

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("ads")
    public Ads mAds;

    @Expose
    @SerializedName("item")
    public DiscoveryProduct mProduct;

    @Expose
    @SerializedName("brand")
    public DiscoveryNewlyBrand mBrand;

    @Override
    public String analyseId() {
        if (mType.equals(TYPE_ITEM) && mProduct != null) {
            return mProduct.analyseId();
        } else if (mType.equals(TYPE_ADS) && mAds != null) {
            return String.valueOf(mAds.iid);
        } else if (mType.equals(TYPE_BRAND) && mBrand != null) {
            return mBrand.analyseId();
        }
        return "default";
    }

    @Override
    public String analyseIdTrackData() {
        if (mType.equals(TYPE_ITEM) && mProduct != null) {
            return mProduct.analyseIdTrackData();
        }
        return "default";
    }
}
