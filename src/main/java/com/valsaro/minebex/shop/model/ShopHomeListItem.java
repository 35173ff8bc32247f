/*
 * Gson model for one moment in a shop home list, carrying its id, images, prices, sales figures
 * and category tags. getImageUrl picks a single image URL from the image list. analyseId and
 * analyseIdName report the moment id together with the JSON key it came from.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

//保存返回数据求所在获得的时间线moment list对应的item data
public class ShopHomeListItem extends MineBexBaseModel {

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    /**
     * Filled from the JSON key title, not from any category key.
     */
    @Expose
    @SerializedName("title")
    public String mCategoryTitle;
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;
    @Expose
    @SerializedName("pins")
    public List<String> mPins;
    /**
     * Read from product_num; product_status and product_sales below are mapped the same way.
     */
    @Expose
    @SerializedName("product_num")
    public int mPromotionNum;
    @Expose
    @SerializedName("iid")
    public String mIid;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @Expose
    @SerializedName("product_status")
    public int mPromotionStatus;
    @Expose
    @SerializedName("product_sales")
    public int mPromotionSales;
    /**
     * Both prices stay strings; no numeric parsing happens in this class.
     */
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("origin_price")
    public String mOriPrice;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("render_type")
    public int mRenderType;
    @Expose
    @SerializedName("promotion_tag")
    public String mPromotionTag;
    @Expose
    @SerializedName("uid")
    public int mUid;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("categories")
    public List<ItemCategory> mCategoryList;

    @Override
    public String analyseId() {
        return mMomentId;
    }

    /**
     * Returns the first image's URL, or null when the list is null or empty. For example, two
     * images give the first one's mUrl, and an empty list gives null.
     */
    public String getImageUrl() {
        return mImgs == null || mImgs.isEmpty() ? null : mImgs.get(0).mUrl;
    }

    /**
     * Names the key whose value analyseId returns, so the two must be changed together.
     */
    @Override
    public String analyseIdName() {
        return "moment_id";
    }

    public static class ItemCategory extends MineBexBaseModel {
        @Expose
        @SerializedName("cid")
        public int mCid;
        @Expose
        @SerializedName("name")
        public String name;
    }
}
