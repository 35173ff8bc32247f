/*
 * Gson model for one ad item: its link and target, product id, image, title, prices, remaining
 * stock, brand logo, promotion icons, label image, begin and end times, group size and price, and
 * buying info. Unlike AdsBgIcon, no field carries @Expose, so a Gson instance that requires that
 * mark would skip every field here.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class AdsKids extends MineBexBaseModel implements Serializable {

    /**
     * Only this field has a default, so it reads as an empty string rather than null when
     * target_url is absent.
     */
    @SerializedName("target_url")
    public String mTargetUrl = "";

    @SerializedName("type")
    public String mType;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("img")
    public String mImg;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mOriPrice;

    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("label_img_info")
    public LabelImg labelImg;

    /**
     * 开始时间
     */
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    /**
     * 结束时间
     */
    @SerializedName("gmt_end")
    public long mGmtEnd;

    /**
     * 拼团人数
     */
    @SerializedName("group_num")
    public int mGroupNum;

    /**
     * 拼团价
     */
    @SerializedName("group_price")
    public int mGroupPrice;

    @SerializedName("buying_info")
    public String mBuyingInfo;

    public AdsKids() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
