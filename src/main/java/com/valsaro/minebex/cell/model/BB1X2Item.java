/*
 * Holds one product entry for a cell. Gson fills the public fields from the JSON keys given in
 * @SerializedName, and callers read those fields directly. The one method, isSoldOut, derives a
 * flag from the stock count.
 */
package com.valsaro.minebex.cell.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class BB1X2Item extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("img")
    public String mImg;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("iid")
    public int mIId;

    @SerializedName("item_track_data")
    public String mItemTrackData = "";
    @SerializedName("price_color")
    public String mMainColor = null;
    /**
     * Defaults to -1, so an entry without a stock key is not treated as sold out; only an explicit
     * 0 makes isSoldOut true.
     */
    @SerializedName("stock")
    public int mStock = -1;
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @SerializedName("cashback_color")
    public String mCmsColor = null;

    @SerializedName("ext_target")
    public String extTarget;

    /**
     * title图标
     */
    @SerializedName("title_icon")
    public ImageIcon titleIcon;
    /**
     * extra 目标
     */
    @SerializedName("ext")
    public String ext;
    /**
     * 评价数
     */
    @SerializedName("rate_desc")
    public String rateDesc;
    /**
     * 标签显示
     */
    @SerializedName("promotion_tag")
    public List<String> promotionTag;

    /**
     * 背景国旗
     * eg: url
     */
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    // 品牌名
    @SerializedName("brand_name")
    public String brandName;

    // 惠秒价字体颜色
    @SerializedName("temai_price_color")
    public String mTemaiPriceColor;
    /**
     * Bound to cms_color, which is a different key from the cashback_color key that fills
     * mCmsColor.
     */
    @SerializedName("cms_color")
    public String mTemaiCmsColor;

    // 角标
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotion;

    //是否售罄
    public boolean isSoldOut(){
        // Only exact equality with 0 counts, so a negative value such as -5 also returns false.
        return mStock == 0;
    }
    @SerializedName("captain_cms_prefix")
    public String mCommissionDesc;
    @SerializedName("captain_cms_desc")
    public String mCommissionValue;
    // Recommendation rows (cart): original price in cents, discount in tenths (85 is 8.5折),
    // sold count, event type ("c2c" items are not opened) and the ad/hot tag.
    public int price_ori;
    public int discount;
    public int sale_num;
    public String event_type;
    public String adsTagType;
}
