/*
 * Holds one food-feed entry that the type string marks as a single product or a show, plus begin
 * and end times. getItem picks the payload matching the type, and isValidity runs that payload's
 * own check.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品、秀汇总
 */
public class FoodItems extends MineBexBaseModel {
    private static final String TYPE_ITEM = "item";
    private static final String TYPE_SHOW = "show";

    @Expose
    @SerializedName("type")
    public String mType = "";// 类型（item为商品，show为秀）

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;// 开始时间

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;// 结束时间

    @Expose
    @SerializedName("item")
    public FoodItemItem mItem;// 商品信息

    @Expose
    @SerializedName("show")
    public FoodItemShow mShow;// 商品推荐的秀

    public FoodItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object getItem() {
        // TextUtils.equals tolerates a null type, and any type other than "item" or "show" returns
        // null.
        if (TextUtils.equals(TYPE_ITEM, mType)) {
            return mItem;
        } else if (TextUtils.equals(TYPE_SHOW, mType)) {
            return mShow;
        }
        return null;
    }

    public boolean isValidity() {
        boolean isValid = false;
        // Example: with type "show" and a two-product show, getItem returns mShow, whose check
        // fails, so the entry is invalid; a null payload gives false.
        Object item = getItem();
        if (item != null) {
            if (item instanceof FoodItemItem) {
                isValid = mItem != null && mItem.isValidity();
            } else if (item instanceof FoodItemShow) {
                isValid = mShow != null && mShow.isValidity();
            }
        }
        return isValid;
    }
}
