/*
 * Models one product in search results as Gson maps it from the response: ids, prices, stock,
 * images, labels, ad info and tracking data. The analyse methods turn fields into strings: the
 * item id as text, the track data with null turned into "", the biz type, the ad and bid ids taken
 * from the ad info, and the id name item_id. A few fields carry no Gson annotation at all, such as
 * mStartTime, mMaishaItem, mAdsType, mDesc and mTip.
 */
package com.valsaro.minebex.search.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class SearchResultItem extends MineBexBaseModel {

    @Expose
    @SerializedName("target_similar")
    public String mSimilarTarget;

    @Expose
    @SerializedName("ad_icons")
    public List<SearchAdIcon> mAdIcons;

    /**
     * analyseAdid and analyseBidId read mAdId and mBidId from this object, and both fall back to
     * "" when it is null.
     */
    @Expose
    @SerializedName("ad_info")
    public SearchAdInfo mAdInfo;

    // 是否热卖
    @Expose
    @SerializedName("is_hot")
    public int hot;

    // 浏览次数
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;

    // 销售数量
    @Expose
    @SerializedName("sale_num")
    public int mSaleNumber;

    // 购买人数
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;

    // 商品关联的事件id
    @Expose
    @SerializedName("event_id")
    public int mEId;

    /**
     * vid, iid and product_id are separate ints; analyseId and analyseIdAndTrack use only iid.
     */
    @Expose
    @SerializedName("vid")
    public int mVId;
    //商品id
    @Expose
    @SerializedName("iid")
    public int mIId;

    // 商品关联的商品id
    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("img")
    public String mImage;
    @Expose
    @SerializedName("logo")
    public String mLogo;

    // 品牌名称
    @Expose
    @SerializedName("brand")
    public String mBrand;

    // 品牌logo
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    // 商品名称
    @Expose
    @SerializedName("title")
    public String mTitle;

    // 子标题
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

    // 商品成交总和
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    // 价格
    @Expose
    @SerializedName("price")
    public int mPrice;

    // 团购价格
    @Expose
    @SerializedName("price_group")
    public int mTuanPrice;
    // 原始价格
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    /**
     * Prices and discount are ints as sent, while price_max and price_min on the list model are
     * long.
     */
    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("status")
    public int mStatus;

    //会员价格信息
    @SerializedName("vip_price_info")
    public VipPriceInfo mVipPriceInfo;

    // 团购提示类型
    @Expose
    @SerializedName("um_type")
    public int mTuanType;

    // 团购文字提示
    @Expose
    @SerializedName("um_type_desc")
    public String mTuanTypeDesc;

    // 团购提示图片
    @Expose
    @SerializedName("um_type_img")
    public String mTuanTypeImg;

    // 商品小标签
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    // 商品促销
    @Expose
    @SerializedName("promotion_texts")
    public String[] mPromotionText;

    // 海淘标签图片
    @Expose
    @SerializedName("label_imgs")
    public String[] mOverseaIcon;

    //参加拼团的类型
    @Expose
    @SerializedName("pintuan_type")
    public String mPintuanType;

    // 是否支持会员卡
    @Expose
    @SerializedName("spt_member_card")
    public int mSptMemberCard;

    // 活动类型
    @Expose
    @SerializedName("event_type")
    public String mEventType;

    // 商品所属的频道
    @Expose
    @SerializedName("channel_type")
    public String mChannelType;

    // 商品库存
    @Expose
    @SerializedName("stock")
    public int mStock = -1;

    @Expose
    @SerializedName("num")
    public int mSum;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("properties")
    public List<ItemProperty> mProperties;

    /**
     * Separate from stock, whose initializer is -1 so an unset stock can be told from zero; these
     * two start at zero.
     */
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;
    //秒杀开始时间
    public int mStartTime;

    /**
     * gmt_begin and gmt_end are long, while mStartTime above is an int with no JSON key.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    // 业务类型
    @Expose
    @SerializedName("biz_type")
    public String mBizType;

    @Expose
    @SerializedName("business_icons")
    public List<LabelItem> mBusinessIcons;

    @Expose
    @SerializedName("business_text")
    public String mBusinessText;

    @Expose
    @SerializedName("source")
    public String source;

    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("time_goods_tags")
    public String mTimeGoodsTags;

    /**
     * 国家原产地图标
     */
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    /**
     * 国家名称
     */
    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    /**
     * 促销标签
     */
    @Expose
    @SerializedName("promotion_tags")
    public List<String> mPromotionTags;

    /**
     * 是否秒杀
     */
    @Expose
    @SerializedName("is_seckill")
    public boolean mIsSeckill;

    @SerializedName("captain_cms_prefix")
    public String mCashbackPrefix;

    @SerializedName("captain_cms_desc")
    public String mCashbackDesc;

    /**
     * Read by analyseIdTrackData, which swaps null for "", and by analyseIdAndTrack, which does
     * not.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    @SerializedName("cms_color")
    public String mCmsColor;
    // 价格显示的颜色
    @SerializedName("temai_price_color")
    public String mPriceColor;

    @Expose
    @SerializedName("use_color")
    public int mUseColor;

    @Expose
    @SerializedName("base_promotion_icons")
    public List<LabelItem> mBasePromotionIcons;

    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    public MaishaItem mMaishaItem;

    public int mAdsType;

    /**
     * Returns the item id as a decimal string: iid 1024 gives "1024", and an absent iid gives "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    /**
     * Never returns null: missing track data becomes "".
     */
    @Override
    public String analyseIdTrackData() {
        return mItemTrackData == null ? "" : mItemTrackData;
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    /**
     * One key and value pair from the properties list, both strings.
     */
    public static final class ItemProperty {
        @Expose
        @SerializedName("property_key")
        public String key;

        @Expose
        @SerializedName("property_value")
        public String value;
    }

    /**
     * Exposure extras of a range of items: biz types (name), ad ids (value) and bid ids (label),
     * each comma-joined.
     */
    public static final class SearchResultItemExtra {
        public String name;
        public String value;
        public String label;
    }

    /**
     * Returns biz_type unchanged, null included.
     */
    public String analyseBiztype() {
        return mBizType;
    }

    /**
     * Result is "" unless ad info exists and its ad id is non-empty; TextUtils.isEmpty treats null
     * and "" alike, so the result is never null.
     */
    public String analyseAdid() {
        if (mAdInfo != null && !TextUtils.isEmpty(mAdInfo.mAdId))
            return mAdInfo.mAdId;
        return "";
    }

    /**
     * Same rule as analyseAdid, applied to the bid id.
     */
    public String analyseBidId() {
        if (mAdInfo != null && !TextUtils.isEmpty(mAdInfo.mBidId))
            return mAdInfo.mBidId;
        return "";
    }

    /**
     * 商品id与追踪数据，以"|"连接
     */
    public String analyseIdAndTrack() {
        // Example: iid 1024 and track "t1" give "1024|t1"; unlike analyseIdTrackData, a null track
        // is not replaced and joins as the text "null".
        return mIId + "|" + mItemTrackData;
    }

    /**
     * Key name that pairs with the value from analyseId; the store model returns seller_uid
     * instead.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    public String mDesc;

    public String mTip;
}
