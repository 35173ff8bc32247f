/*
 * Gson model of one item, with each exposed field filled from the snake_case key named in its
 * annotation. The String fields start as an empty string, so an absent key leaves "" rather than
 * null; img has no default. MartShowNewItemList holds a list of these under its items key.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowNewItem extends MineBexBaseModel {

    @SerializedName("iid")
    @Expose
    public int mIId;

    @SerializedName("title")
    @Expose
    public String mTitle = "";

    @SerializedName("event_type")
    @Expose
    public String mEventType = "";

    // 销量信息
    @SerializedName("sale_num_info")
    @Expose
    public String mSaleNumInfo = "";

    // 国家的小图标（圆形）
    @SerializedName("country_circle_icon")
    @Expose
    public String mCountryIcon = "";

    @SerializedName("country_name")
    @Expose
    public String mCountryName = "";

    // 发货地
    @SerializedName("place_of_delivery")
    @Expose
    public String mShipCity = "";

    @SerializedName("img")
    @Expose
    public String mImg;

    /**
     * stock and status stay 0 when their keys are absent, since int fields have no other default.
     */
    @SerializedName("stock")
    @Expose
    public int mStock;

    @SerializedName("status")
    @Expose
    public int mStatus;

    /**
     * Stays null when icon_promotions is absent.
     */
    @SerializedName("icon_promotions")
    @Expose
    public List<IconPromotion> mIconPromotion;

    @SerializedName("price")
    @Expose
    public int mPrice;

    @SerializedName("price_ori")
    @Expose
    public int mPriceOri;

    @SerializedName("product_id")
    @Expose
    public int mProductId;

    public MartShowNewItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
