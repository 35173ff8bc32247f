/*
 * Gson-mapped reply of BBIdleItemInfoGetRequest, with no behavior of its own. It holds category
 * and tag choices, fit-age options, a default address and ship fee with its description, an
 * existing IdleItemModel under idle_item, and two URL strings, each filled from the JSON key in
 * its annotation.
 */
package com.valsaro.minebex.idle.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.idle.category.model.Category;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IdleConfigResult extends MineBexBaseModel {

    @SerializedName("categories")
    public List<Category> mCategories;

    @SerializedName("tags")
    public List<String> mTags;

    @SerializedName("default_address")
    public Address mDefaultAddress;

    @SerializedName("default_ship_fee")
    public int mDefaultShipFee;

    @SerializedName("default_ship_fee_desc")
    public String mDefaultShipFeeDesc;

    @SerializedName("idle_item")
    public IdleItemModel mIdleItem;

    @SerializedName("fit_ages")
    public List<FitAge> mFitAges;

    @SerializedName("skill_url")
    public String mSkillUrl;

    @SerializedName("protocol_url")
    public String mProtocalUrl;
}
