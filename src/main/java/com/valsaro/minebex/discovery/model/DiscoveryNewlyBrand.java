/*
 * Describes one brand block in a list: brand identity, logo, tag icon, jump target and the brand's
 * own product entries. It is one of the three entry kinds that DiscoveryNewlyProductModel can
 * wrap.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Des 品牌运营位
 */

public class DiscoveryNewlyBrand extends MineBexBaseModel {
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;
    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo;

    @Expose
    @SerializedName("tag_icon")
    public String mBrandTagIcon;// 品牌标签

    @SerializedName("items")
    public List<DiscoveryNewlyBrandItem> mBrandItems;

    @Override
    public String analyseId() {
        return "discovery_brand";
    }
}
