/*
 * Gson model for a material section: a header, a footer and a list of MaterialItemsBean; unlike
 * its items, it does not extend MineBexBaseModel.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MaterialSectionBean {
    @SerializedName("header")
    public HeaderBean header;
    @SerializedName("footer")
    public FooterBean footer;
    @SerializedName("material_items")
    public List<MaterialItemsBean> materialItems;
}
