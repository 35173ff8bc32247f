/*
 * Describes one hot-selling product as read by Gson: image, current and original price, stock
 * counts, sale window, sales text, origin country, delivery place, promotion icons, a tag and
 * captain promotion texts. Its only logic is isNewItem, which reads the tag.
 * HotItemSingleModel.copyAttributes copies most of these fields into a single-item model.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

public class HotItemModel extends MineBexBaseModel {
    @SerializedName("img")
    public String mImg;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @SerializedName("total_stock")
    public int mTotalStock;
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("sale_info")
    public String mSaleInfo;
    @SerializedName("sale_num")
    public int mSaleNum;
    @SerializedName("iid")
    public long mIid;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @SerializedName("country_name")
    public String mCountryName;
    @SerializedName("sale_tip")
    public String mSaleTip;
    @SerializedName("privilege")
    public int mPrivilege;
    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;

    @SerializedName("place_of_delivery")
    public String mPlace;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("title_icon")
    public String mTitleIcon;
    @SerializedName("tag")
    public String mTag;

    // 队长推广参数
    @SerializedName("cms_money")
    public String mCmsMoney;
    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;
    /**
     * item_price is kept as a String, while price and price_ori are ints.
     */
    @SerializedName("item_price")
    public String itemPrice;

    /**
     * Returns true only when mTag is exactly "new", case-sensitive, because the final
     * TextUtils.equals does a plain string comparison. A tag such as "New" gives false.
     */
    public boolean isNewItem() {
        if (StringUtils.isEmpty(mTag)) {
            return false;
        }
        return TextUtils.equals(mTag, "new");
    }
}
