/*
 * Gson model for one entry of a material section: a type string and an optional TypeProductBean,
 * whose iid serves as the entry's analyse id.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialItemsBean extends MineBexBaseModel {

    public int itemType;

    @SerializedName("type")
    public String type;

    @SerializedName("type_product")
    public TypeProductBean typeProduct;

    // 左侧图标
    public String icon;
    // 标题
    public String title;
    // 跳转协议
    public String target;

    @Override
    public String analyseId() {
        // With no product there is no iid, so "" is returned rather than a NullPointerException.
        if (typeProduct == null) {
            return "";
        }
        return typeProduct.iid;
    }

    @Override
    public String analyseIdTrackData() {
        return "";
    }
}
