/*
 * Holds one item entry parsed by Gson: id, title, numeric and text prices, image, target, sale and
 * stock counts, atmosphere image and text, promotion icons, VIP price info, a country icon,
 * progress, sale text, track data and an optional ProductDescModel. It has no methods of its own,
 * and every field maps one JSON key.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class TuanLimitNormalModel extends MineBexBaseModel implements BizModel2 {
    @SerializedName("iid")
    public int mIid;

    @SerializedName("title")
    public String mTitle;

    /**
     * Numeric prices are plain ints and are not converted here; the *_desc strings hold their own
     * text, and both forms can be present at once.
     */
    @SerializedName("price_ori")
    public int mPriceOri;

    @SerializedName("price_desc")
    public String mPriceDesc;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("sale_num")
    public int mSaleNum;

    @SerializedName("total_stock")
    public int mTotalStock;

    @SerializedName("ext")
    public String mExt;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("cms_color")
    public String mCmsColor;

    @SerializedName("price_ori_desc")
    public String mPriceOriDesc;

    @SerializedName("temai_price_color")
    public String mPriceColor;

    @SerializedName("atmosphere_bg_img")
    public String mImgMaskBg;

    @SerializedName("atmosphere_text")
    public String mImgMaskText;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    /**
     * Starts as an empty string, so TuanLimitItemModel.analyseIdTrackData returns "" rather than
     * null when the key is absent.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("real_progress")
    public int mRealProgress;

    @SerializedName("sale_des")
    public String mSaleDes;


    /**
     * Null when the JSON has no product_desc object.
     */
    @SerializedName("product_desc")
    public ProductDescModel mProductDesc; // 卖点或者优惠券
}
