/*
 * Describes one group-buy list entry on top of MartShowItem, filled by Gson from the keys in
 * @SerializedName; the fields without annotations would only match a JSON key spelled like the
 * field name, and because they lack @Expose, a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips them. The class is Serializable, so whole instances
 * can be passed along, and analyseIdName names the id key for this type.
 */
package com.valsaro.minebex.module.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MartShowItem;

import java.io.Serializable;

public class TuanItem extends MartShowItem implements Serializable {
    public final static String TUAN_TYPE_QUALITY = "quality";
    public final static String TUAN_TYPE_LIMIT = "limit";
    public final static String TUAN_TYPE_LARGE = "large";
    public final static String TUAN_TYPE_BIGBRAND = "bigbrand";
    public final static String TUAN_TYPE_LAST_BUSY = "last_buy";

    @SerializedName("price_group")
    @Expose
    public int mTuanPrice;
    @SerializedName("num")
    @Expose
    public int mSum;

    @SerializedName("logo")
    @Expose
    public String mLogo;
    @SerializedName("gmt_begin")
    @Expose
    public long mBeginTime;
    /**
     * An int with no JSON key, separate from the long mBeginTime read from gmt_begin; nothing in
     * this class copies one into the other.
     */
    public int mStartTime;// 开始时间
    @SerializedName("gmt_end")
    @Expose
    public long mEndTime;
    public int mAdsType;// 列表中插入的广告位占位条目：1、2 为两种广告位，0 为普通商品
    @SerializedName("um_type")
    @Expose
    public int mTuanType;
    @SerializedName("is_hot")
    @Expose
    public int hot;
    public String mTip;

    @SerializedName("tag_desc")
    @Expose
    public String mTagDesc;
    public String mDesc;

    @SerializedName("click_num")
    @Expose
    public int mClickNumber;
    @SerializedName("sale_num")
    @Expose
    public int mSaleNumber;

    @SerializedName("event_id")
    @Expose
    public int mEId;

    @SerializedName("um_type_desc")
    @Expose
    public String mTuanTypeDesc;

    @SerializedName("um_type_img")
    @Expose
    public String mTuanTypeImg;

    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;

    @SerializedName("brand")
    @Expose
    public String mBrand;

    @SerializedName("total_stock")
    @Expose
    public int mTotalStock;

    @SerializedName("surplus_stock")
    @Expose
    public int mSurplusStock;

    @SerializedName("followed_num")
    @Expose
    public int mFollowedNum;

    @SerializedName("um_promotion_desc")
    @Expose
    public String mUmPromotionDesc;

    @SerializedName("promotion_desc")
    @Expose
    public String mPromotionDesc;

    @SerializedName("spec_desc")
    @Expose
    public String mSpecDesc;

    @SerializedName("sale_total_num")
    @Expose
    public int mSaleTotalNumber;

    @SerializedName("jump_target")
    @Expose
    public String mJumpTarget;

    @SerializedName("gmt_promotion_end")
    @Expose
    public long mGmtPromotionEnd;

    /**
     * Gson reads a JSON boolean directly and parses a string with Boolean.parseBoolean, but a
     * number such as 1 in is_seckill makes parsing throw.
     */
    @SerializedName("is_seckill")
    @Expose
    public boolean mIsSeckill;

    /**
     * The print never runs because Boolean.FALSE unboxes to false.
     */
    public TuanItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the constant key name item_id no matter what mEId or any other field holds.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

}
