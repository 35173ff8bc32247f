/*
 * Holds one item entry parsed by Gson. It adds notify_* fields, a pair of ext strings and a limit
 * tip to the usual id, title, numeric and text prices, image, target, atmosphere fields, promotion
 * icons, VIP price info, country icon and track data. It has no methods, and every field maps one
 * JSON key.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class TuanLimitPreModel extends MineBexBaseModel implements BizModel2 {
    @SerializedName("iid")
    public int mIid;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("price_ori")
    public int mPriceOri;

    @SerializedName("price_ori_desc")
    public String mPriceOriDesc;

    @SerializedName("price_desc")
    public String mPriceDesc;

    @SerializedName("temai_price_color")
    public String mPriceColor;

    /**
     * Numeric prices are plain ints left as received; no formatting or unit conversion happens in
     * this class.
     */
    @SerializedName("price")
    public int mPrice;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("notify_body")
    public String mNotifyBody;

    @SerializedName("notify_title")
    public String mNotifyTitle;

    @SerializedName("notify_class_id")
    public String mNotifyClassId;

    @SerializedName("notify_target")
    public String mNotifyTarget;

    /**
     * Read as a long, and stays 0 when the key is absent.
     */
    @SerializedName("notify_time")
    public long mNotifyTime;

    @SerializedName("notify_text")
    public String mNotifyText;

    /**
     * Both ext strings are kept, and nothing here picks between them.
     */
    @SerializedName("ext_set")
    public String mExtSet;

    @SerializedName("ext_not_set")
    public String mExtNotSet;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("cms_color")
    public String mCmsColor;

    @SerializedName("atmosphere_bg_img")
    public String mImgMaskBg;

    @SerializedName("atmosphere_text")
    public String mImgMaskText;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    @SerializedName("limit_tip")
    public String mLimitTip; //限购的小标签

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    /**
     * Defaults to an empty string, so analyseIdTrackData in TuanLimitItemModel can return it
     * without a null when the key is absent.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("product_desc")
    public ProductDescModel mProductDesc; // 卖点或者优惠券
}
