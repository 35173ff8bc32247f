/*
 * Holds one bargain product as parsed by Gson from the server's JSON. @SerializedName maps the
 * snake_case keys to the m-prefixed fields. analyseId and analyseIdTrackData override
 * MineBexBaseModel methods, returning mIid and mItemTrackData as they are.
 */
package com.valsaro.minebex.tuan.bargain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 商品项
 */
public class BargainItem extends MineBexBaseModel {
    @Expose
    public String title;//商品名
    @Expose
    public String img;//商品图片
    @Expose
    public int event_id;//活动ID
    @Expose
    public int product_id;//活动分组ID
    @Expose
    public String stock_tips;//库存文案
    @Expose
    public String[] tags;//底部文案
    @Expose
    public String event_type;
    @Expose
    @SerializedName("item_price")
    public int mItemPrice;
    @Expose
    @SerializedName("iid")
    public String mIid;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;
    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @Expose
    @SerializedName("sale_desc")
    public String mSaleDesc;
    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;
    @Expose
    @SerializedName("cms_desc")
    public String mCmsDesc;
    @Expose
    @SerializedName("cms_prefix")
    public String mCmsPrefix;
    @Expose
    @SerializedName("cms_price")
    public int mCmsPrice;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    @SerializedName("fightgroup_avatars")
    public List<String> mAvatarImgs;
    /**
     * Starts as an empty string rather than null; analyseIdTrackData returns whatever this field
     * holds.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "";
    /**带折扣的价格*/
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;// 原价
    /** 该商品可打折幅度*/
    @Expose
    @SerializedName("privilege")
    public int mPrivilege;
    @Expose
    @SerializedName("hot_icon")
    public String mHotIcon;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Reports the string read from the iid key; the int event_id and product_id are not part of
     * this id.
     */
    @Override
    public String analyseId() {
        return mIid;
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
