/*
 * Holds scrolling category ads. Unlike MsAdsCategoryModel, isValidity only requires at least six
 * of them and neither prunes nor trims the list.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsAdsCategoryScrollModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<Ads> mItems;

    public boolean isValidity() {
        return mItems != null && mItems.size() >= 6;
    }
}
