/*
 * Holds a product's detail record as Gson decodes it. Each annotated field takes the JSON key
 * named in its @SerializedName, and nested static classes model sub-objects such as group-buy
 * data, sale notices, tax info and recommended items. Alongside simple flag getters, it builds the
 * gallery on first request: getThumbnails turns mRawThumbnail into Thumbnail objects, sorts them
 * by vid, moves the one matching mVid to the front and caches the list. addThumbnail and
 * clearThumbnail work on that same cache, so clearing makes the next getThumbnails rebuild from
 * the raw map. SaleInfos turns its comma-separated interval string into millisecond timings, with
 * fixed fallbacks.
 */
package com.valsaro.minebex.martshow.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.BackShellLevel;
import com.valsaro.minebex.model.Banners;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PdtHtml;
import com.valsaro.minebex.model.PdtShipInfo;
import com.valsaro.minebex.model.PdtTitleIcon;
import com.valsaro.minebex.model.PdtTopTitle;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PreSellInfo;
import com.valsaro.minebex.model.ProductProp;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyDetailContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class ItemDetail extends MineBexBaseModel {

    public static final int MALL_TYPE_QUANER = 1;

    @Expose
    @SerializedName("product_id")
    public int pId;
    /**
     * Separate from pId, which comes from product_id. This id is added to the error report sent
     * when a gallery key cannot be parsed as a number.
     */
    @SerializedName("iid")
    @Expose
    public int mId;
    @Expose
    public String logo;
    @Expose
    public String brand;

    @SerializedName(value = "main_img")
    @Expose
    public String mMainImg;
    @Expose
    @SerializedName("shipment_rate")
    public String mShippmentRate;
    @Expose
    @SerializedName("shipments")
    public String mShipmengs;
    @Expose
    @SerializedName("shipping_rate")
    public String mShippingRate;
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    @SerializedName("ship_country_text")
    public String mShipCountryText;
    @Expose
    @SerializedName("seller_uid")
    public String mSellerUid;
    @Expose
    @SerializedName("shipping_desc")
    public String mShippingDesc;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("guarantee_url")
    public String mGuaranteeUrl;
    @Expose
    @SerializedName("is_disable_buy_alone")
    public int mIsDisableBuyAlone; // 是否禁止个人购买
    @Expose
    @SerializedName("disable_buy_alone_message")
    public String mDisableBuyAloneMessage; // 禁止个人购买提醒

    @Expose
    @SerializedName("event_type")
    public String mEventType; // oversea 海淘商品

    @SerializedName("is_hongren")
    public int mIsHongRen; // 是否是红人街的商品

    @Expose(serialize = false)
    public int addCartNum;

    @SerializedName("biz_type")
    public String mBizType; // 业务类型

    @SerializedName("is_mart_group")
    @Expose
    public int isMartGroup;

    @Expose(serialize = false)
    public String groupCode; // 适用的团团券码

    @SerializedName("im_router")
    public String imRouter; // 分销商客服scheme

    @SerializedName("im_param")
    public String imParam; // 营销人员客服参数串

    @SerializedName("ctc_coupon_info")
    public C2CCoupon mC2CCoupon; // 圈儿优惠券信息

    @SerializedName("ctc_recom_event_id")
    public int mC2CRecomEventId; // 圈儿商品关联商品的活动ID

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment; // 好评商品标签


    @SerializedName("future_title_icon")
    public PdtTitleIcon mPdtFutureTitleIcon;

    /**
     * Decoded as a JSON array of string arrays. The outer list keeps the server's order.
     */
    @SerializedName("section_config")
    public List<List<String>> sessionConfig;

    /**
     * True only when mBanners is non-null and holds at least one banner. An empty list counts the
     * same as a missing one.
     */
    public boolean hasPromotionBanner() {
        return mBanners != null && mBanners.size() > 0;
    }

    /**
     * Only the presence of the pintuan_area_info object is checked. An object whose fields are all
     * empty or zero still counts as a group-buy item.
     */
    public boolean isPinTuan() {
        return mPinTuanData != null;
    }

    /**
     * True only when mEventType is exactly "oversea". Calling equals on the literal already
     * returns false for null, so a missing event_type gives false.
     */
    public boolean isOversea() {
        return "oversea".equals(mEventType) && mEventType != null;
    }

    @Deprecated // 判断当前商品是否正在参与旅游活动
    public boolean isTravel() {
        // TextUtils.equals handles null on either side, so a missing event_type simply gives
        // false.
        return TextUtils.equals("travel", mEventType);
    }

    /**
     * The JSON key is read exactly as spelled here. Changing the string would stop this field from
     * binding.
     */
    @SerializedName("momonent_id")
    public int mMomentId;

    @SerializedName("pintuan_area_info")
    public PinTuanBean mPinTuanData;

    @SerializedName("um_coupon_brand")
    @Expose
    public CouponBrand mCouponBrand; // 店铺优惠券类

    @SerializedName("brand_id")
    public String brand_id;
    @SerializedName("brand_collection_count")
    public int mCollectionCount;
    @SerializedName("followed_num")
    public int mFollowedNum;
    @SerializedName("brand_detail")
    public BrandDetail mBrandDetail;


    @Expose
    @SerializedName("presell_info")
    public PreSellInfo mPreSeInfo;

    @SerializedName("top_new_title")
    public PdtTopTitle mPdtTopTitle;

    @SerializedName("title_icon")
    public PdtTitleIcon mPdtTitleIcon;

    @Expose
    @SerializedName("detail")
    public String mDetail;
    @Expose
    @SerializedName("brand_sub_title")
    public String mBrandSubTitle;

    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("product_props")
    public List<ProductProp> mProductProps;
    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;
    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;
    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mOverseaId;
    @Expose
    @SerializedName("main_color")
    public String mMainColor;
    @Expose
    @SerializedName("num")
    public int mNum;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;// 商品原价
    public int mGroupPrice;// 拼团商品的拼团价格
    public int mGroupLimit;// 单次购买的个数
    @Expose
    @SerializedName("rate_count")
    public int mRateCount;
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("pay_text")
    public String mPayText;
    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;
    @SerializedName("share_invite_info")
    public ShareInviteInfo mShareInviteInfo;
    @Expose
    @SerializedName("promotion_infos")
    public boolean mPromotionInfos;
    @Expose
    @SerializedName("props")
    public String mProps;
    @Expose
    @SerializedName("ask")
    public QuestuinAnswer mQuestion;
    /**
     * A LinkedHashMap keeps the key order of the JSON object. getThumbnails parses each key as an
     * integer vid and takes each value as an image URL.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mRawThumbnail;
    @SerializedName("newer_message")
    public NewerMessage newerMessage;
    /**
     * Lazily built gallery cache. Null means it has not been built yet, or it was cleared, so the
     * next getThumbnails rebuilds it.
     */
    private List<Thumbnail> mThumbnail;
    /**
     * Picks which gallery image getThumbnails moves to the front. The ordering happens only when
     * the cache is built, so set this before the first getThumbnails call or after clearThumbnail.
     */
    public int mVid;

    @Expose
    @SerializedName("detail_imgs")
    public ArrayList<String> galleryImgs;
    @Expose
    @SerializedName("sku")
    public SKU mSKU;
    @Expose
    @SerializedName("total_rate_level")
    public String mTotalRateLevel; // 总评级别
    @Expose
    @SerializedName("total_rate")
    public String mTotalRate; // 总评
    @Expose
    @SerializedName("shipping_rate_level")
    public String mShippingRateLevel;

    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    public long local_block_interval;

    @Expose
    @SerializedName("recom_html")
    public String mReconItems;
    @Expose
    @SerializedName("pocket_money")
    public PocketMoney mPocketMoney;

    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName("can_pre_add_cart")
    public boolean mCanPreAddCart; // 预售商品可不可以预加入购物车
    @Expose(serialize = false)
    public boolean donotdAddToCart; // 如果为true，禁止加入购物车

    @Expose(serialize = false)
    public int skuId; // 选中的sku

    @Expose
    @SerializedName("promotion_banners")
    public List<Banners> mBanners;

    @SerializedName("total_item_count")
    public int mTotalItemCount;

    @SerializedName("item_new_count")
    public int mItemNewCount;

    @Expose
    public int recommend_event_id; // 相似货品的活动ID

    @SerializedName("limit_num")
    public int mLimitNum; // 限购数量
    @SerializedName("limit_num_text")
    public String mLimitNumText; // 限购数量文案

    @SerializedName("seller_jump_text")
    public String mSellerJumpText; // 商家动态跳转文案

    @SerializedName("seller_jump_target")
    public String mSellerJumpTarget; // 商家动态跳转scheme

    @Expose
    @SerializedName("discount")
    public int mDiscount; // 优惠金额


    @Expose
    @SerializedName("sale_info")
    public SaleInfos mSaleInfos; // 销售信息

    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;

    @Expose
    @SerializedName("order_back_shell_msg")
    public String mBackShellMsg;

    @Expose
    @SerializedName("order_back_shell_rule_url")
    public String mBackShellRuleUrl; // 返多返现等级规则

    @SerializedName("promotion_img_banner")
    public PromotionImageBanner mPromotionImageBanner;
    @SerializedName("newer_img_banner")
    public PromotionImageBanner mNewUserImageBanner; // 新用户专享


    @SerializedName("pintuan_promotion")
    public PintuanPromotin mPintuanPromotin; // 拼团满减活动
    /**
     * The initialiser keeps this non-null when the key is missing from the JSON. An explicit JSON
     * null still overwrites it.
     */
    @Expose
    @SerializedName("pintuan_jump_desc")
    public String mPintuanJumpDesc = "";

    @SerializedName("mall_type")
    public int mMallType; // 商品所在collection所属的商城

    @SerializedName("item_collocation")
    public CollocationRecomendItem mItemCollocation; // 搭配

    @SerializedName("hidden_time")
    @Expose
    public boolean mHiddenTime;

    @Expose
    public List<BackShellLevel> order_back_shell_levels; // 返现级别

    @Expose
    public List<PromotionTip> promotion_tips;

    @SerializedName("brand_sold_num")
    public int mBrandSoldNum;

    @SerializedName("oversea_product_self_desc")
    public String mOverseaProductSelfDesc; // 商家自有商品描述

    @SerializedName("send_time")
    public String mSendTime; // 发货时间


    @SerializedName("sold_num")
    public int mSoldNum; // 付款人数

    /**
     * Decoded from a JSON string array. It stays null when the key is absent.
     */
    @Expose
    @SerializedName("platform_advantages")
    public String[] mPlatformAdvantages;

    @SerializedName("platform_show_promises")
    public List<PlatformPromise> mPlatformPromises; // 平台保障条

    @SerializedName("tip_platform_service_promises")
    public List<PlatformPromiseTip> mPromisesTips; // 平台保障条弹框

    @SerializedName("wpshop_detail")
    public ShopDetail mShopDetail; // 店铺信息

    @SerializedName("belt_info")
    public TuanSaleInfo mTuanSaleInfo; // 跟团的销售信息

    @Expose
    public TuanBuyDetailContent item_group;

    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo; // 发货地信息

    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;

    @SerializedName("country_circle_icon")
    public String mCountIconCircle; // 所属国家图标圆形

    @Expose
    @SerializedName("detail_labels")
    public List<String> labels;

    @Expose
    @SerializedName("pay_direct")
    public boolean mPayDirect;

    @Expose
    public boolean has_promotion; // 是否有活动

    @SerializedName("has_pintuan_cart")
    public boolean hasPinTuanCart; // 相似货品是否有拼团货品

    @Expose
    @SerializedName("has_promotion_activity")
    public boolean mHasPromotionActivity;

    @SerializedName("brand_desc")
    public String mBrandDesc; // 品牌故事

    @SerializedName("recom_title")
    public String mRecomTitle; // 推荐搭配标题

    @SerializedName("recom_items")
    public List<BeiMaRecommendItem> mRecomItems; // 推荐搭配货品

    /**
     * One entry of CollocationRecomendItem.mItems. For analytics it reports its iid under the name
     * "item_id".
     */
    public static class CollocationItem extends MineBexBaseModel {
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("iid")
        public int mIId;

        @SerializedName("img")
        public String mImg;

        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("country_icon")
        public String mCountryIcon;
        @SerializedName("price_ori")
        public int mPriceOri;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("status")
        public int mStatus;
        @SerializedName("event_type")
        public String mEventType;

        @Override
        public String analyseId() {
            // mIId is an int, so a missing iid is reported as "0", not null.
            return String.valueOf(mIId);
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }

    }


    /**
     * Recommended item listed in mRecomItems. Here iid is a String and is passed to analytics
     * unchanged.
     */
    public static class BeiMaRecommendItem extends MineBexBaseModel {
        @Expose
        @SerializedName("event_id")
        public String mEventId;
        @Expose
        @SerializedName("event_type")
        public String mEventType;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;
        @Expose
        @SerializedName("img")
        public String mImg;
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("sale_tip")
        public String mSaleTip;

        @SerializedName("iid")
        public String mIid;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        @SerializedName("country_icon")
        public String mCountryIcon;//海淘商品图标

        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @Override
        public String analyseId() {
            // Returned as decoded, so this is null when the JSON has no iid.
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }

    /**
     * Groups the collocation title, cost and promotion text with the items shown under them.
     */
    public static class CollocationRecomendItem extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("cost")
        public String mCost;
        @SerializedName("promotion")
        public String mPromotion;
        @SerializedName("items")
        public List<CollocationItem> mItems;
    }


    /**
     * Empties the list before dropping it, so any list a caller got earlier from getThumbnails is
     * emptied too. The next getThumbnails rebuilds from mRawThumbnail.
     */
    public void clearThumbnail() {
        if (mThumbnail != null) {
            mThumbnail.clear();
            mThumbnail = null;
        }
    }

    /**
     * Creates the cache when it is null. If this runs before any getThumbnails call, getThumbnails
     * later finds a non-null list and returns only the added entries, without reading
     * mRawThumbnail. Added entries keep vid 0 and a null originalUrl, and they are not re-sorted.
     */
    public void addThumbnail(String url) {
        if (mThumbnail == null) {
            mThumbnail = new ArrayList<>();
        }
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.url = url;
        mThumbnail.add(thumbnail);
    }


    /**
     * Sales figures for a group led by one seller. The per-field comments give the meaning of each
     * count.
     */
    public static class TuanSaleInfo extends MineBexBaseModel {
        @SerializedName("tuan_top_tip")
        public String mTuanTopTip; // 整个团的文案
        @SerializedName("tuan_sold_num")
        public int tuanSoldNum; // 团长的销量
        @SerializedName("tuan_follow_num")
        public int tuanFollowNum; // 团员
        @SerializedName("tuan_num")
        public int tuanMum; // 成团数
        @SerializedName("tuan_desc")
        public String tuanDesc;
    }

    public static class PintuanPromotin extends MineBexBaseModel {
        public String message; // 拼满多少人 减多少钱
        @SerializedName("short_message")
        public String shortMessage;// 拼满多少人 减多少钱的文案
        public String icon;// 拼满多少人 减多少钱的图标
    }

    /**
     * One entry of the platform-promise popup list. Its fields bind by their own names.
     */
    public static class PlatformPromiseTip extends MineBexBaseModel {
        public String icon;
        public String text;
        public String desc;
    }

    /**
     * One entry of the platform-promise bar. target is read from the JSON key "target".
     */
    public static class PlatformPromise extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }

    /**
     * Tax display data. Prices here are floats, while the outer class keeps prices as ints.
     */
    public static class TaxInfo extends MineBexBaseModel {
        @SerializedName("delete_price")
        public float mDeletePrice;

        @SerializedName("price_tip")
        public String mPriceTip;

        @SerializedName("price")
        public float mPrice;

        @SerializedName("url")
        public String mUrl;

        @SerializedName("desc")
        public String mDesc;
    }

    /**
     * Title and icon of the coupon taken from ctc_coupon_info. hasQuanerCoupon only checks whether
     * this object exists.
     */
    public class C2CCoupon extends MineBexBaseModel {
        @SerializedName("ctc_coupon_title")
        public String title;

        @SerializedName("ctc_coupon_icon")
        public String icon;
    }


    /**
     * Group-buy data. Its presence alone makes isPinTuan true.
     */
    public static class PinTuanBean extends MineBexBaseModel {
        @SerializedName("rule_title")
        public String mRuleTitle;
        @SerializedName("rule_introduce")
        public String mRuleIntroduce;
        @SerializedName("limit_num")
        public int mLimit;
        @SerializedName("join_num")
        public int mJoinNum;
        @SerializedName("require_num")
        public int mRequireNum;
        @SerializedName("group_price")
        public int mGroupPrice;
        @SerializedName("activity_introduce")
        public String mActivityIntroduce;
        @SerializedName("rule_url")
        public String mRuleUrl;
        @SerializedName("refund_tip")
        public String mRefundTip;
        @SerializedName("promotion_title")
        public String mPromotion;
        @SerializedName("item_title_tag")
        public String mTitleTag;
        /**
         * Compared with 0 and 1 by the server's meaning. No method in this class reads it.
         */
        @SerializedName("activity_type")
        public int mActivityType; // 0无1有 代表是拼团
        @SerializedName("is_lottery_item")
        public int mIsLotteryItem;
        @SerializedName("lottery_have_winner")
        public int mHasLotteryWinner; // 抽中红包中的人数

        /**
         * Any non-zero value counts. This differs from isDisableBuyAlone and isHongRen, which need
         * exactly 1.
         */
        public boolean isLotteryProduct() {
            return mIsLotteryItem != 0;
        }

        /**
         * Non-zero means true. For example, a count of 3 gives true and 0 gives false.
         */
        public boolean hasLotteryWinner() {
            return mHasLotteryWinner != 0;
        }
    }


    /**
     * Has no fields, so Gson ignores the content of newer_message. Only whether newerMessage is
     * null tells whether the key was present.
     */
    public static class NewerMessage {

    }

    /**
     * One gallery image. vid is its numeric key from the raw image map. url and originalUrl start
     * out equal when built by getThumbnails.
     */
    public static class Thumbnail implements Parcelable {
        public int vid;
        public String url;
        public String originalUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes vid, then url. createFromParcel reads them back in the same order.
            // originalUrl is never written, so it comes back null after a round trip.
            dest.writeInt(vid);
            dest.writeString(url);
        }

        public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {

            @Override
            public Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }

            @Override
            public Thumbnail createFromParcel(Parcel source) {
                Thumbnail thumbnail = new Thumbnail();
                thumbnail.vid = source.readInt();
                thumbnail.url = source.readString();
                return thumbnail;
            }
        };
    }

    /**
     * Sorts in place by ascending vid, then moves the first thumbnail whose vid equals mVid to
     * index 0.
     */
    private void ascSort(List<Thumbnail> thumbnail) {
        Collections.sort(thumbnail, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareThumbnails((Thumbnail) lhs, (Thumbnail) rhs);
            }

            public int compareThumbnails(Thumbnail lhs, Thumbnail rhs) {
                // A negative result puts lhs first. For example, vids 5 and 2 give 3, so 2 sorts
                // before 5.
                return lhs.vid - rhs.vid;
            }
        });
        // 当前选中的vid对应的图排到第一位
        for (Thumbnail tb : thumbnail) {
            // Changing the list inside a for-each is only allowed here because break ends the loop
            // at once, before the iterator is used again. Example: vids 3, 1, 2 with mVid 2 sort
            // to 1, 2, 3 and end as 2, 1, 3. If no vid matches, the order stays ascending.
            if (tb.vid == mVid) {
                thumbnail.remove(tb);
                thumbnail.add(0, tb);
                break;
            }
        }

    }

    /**
     * 返回商详画廊图列表
     */
    public List<Thumbnail> getThumbnails() {
        // The cache is built once. Later calls return the same list instance until clearThumbnail
        // resets it.
        if (mThumbnail == null) {
            // A null or empty raw map caches an empty list, so later calls return it without
            // checking the raw map again.
            if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<>();
            } else {
                mThumbnail = new ArrayList<>(mRawThumbnail.size());

                if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
                            Thumbnail thumbnail = new Thumbnail();
                            try {
                                // A key such as "a" makes Integer.valueOf throw. The error is
                                // reported through MobclickAgent with mId, and that entry is
                                // skipped, so the gallery can hold fewer images than the map.
                                thumbnail.vid = Integer.valueOf(entry.getKey());
                            } catch (NumberFormatException e) {
                                MobclickAgent.reportError(AppGlobals.getApplication(), "VId is invalid, iid" + mId);
                                continue;
                            }
                            thumbnail.url = entry.getValue();
                            thumbnail.originalUrl = entry.getValue();
                            mThumbnail.add(thumbnail);
                        }
                    }
                    // Sorting runs after every valid entry has been added, so the mVid image is
                    // moved to the front of the full list.
                    ascSort(mThumbnail);
                }
            }
        }
        return mThumbnail; //返回的是重新排过序的列表
    }



    public static class SaleNotice extends MineBexBaseModel {
        @SerializedName("presell_title")
        public String presellTitle;

        @SerializedName("sell_title")
        public String title;

        public boolean jump;
        public String avatar;
        public String time;
    }

    public static class SaleInfos extends MineBexBaseModel {
        /**
         * Each part is a whole number of seconds, and each getter multiplies it by 1000. A missing
         * part, a non-numeric part or a part with spaces, such as " 4", falls back to that
         * getter's default.
         */
        public String interval;// 轮播时间,第一个值代表延迟多少秒开始，第二个值代表每条显示的时长s，第三个值代表每次过多长秒显示下条
        public List<SaleNotice> infos;


        /**
         * 延迟多少秒开始
         */
        public int getFirstInterval() {
            // Default of 1000 ms. It is kept when interval is empty or when parsing throws,
            // because the catch block leaves time unchanged.
            int time = 1 * 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String values[] = interval.split(",");
                    if (values != null && values.length > 0) {
                        // For example, "2,4,6" gives 2000 here. "x,4,6" throws inside the try, so
                        // the result stays 1000.
                        time = Integer.parseInt(values[0]) * 1000;
                    }
                }
            } catch (Exception e) {
            }

            return time;
        }

        /**
         * 每条显示的时长s
         */
        public int getDisplayTime() {
            // Default of 5000 ms. Only a second part changes it: "2" alone gives 5000, and "2,4"
            // gives 4000.
            int time = 5 * 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String values[] = interval.split(",");
                    if (values != null && values.length > 1) {
                        time = Integer.parseInt(values[1]) * 1000;
                    }
                }
            } catch (Exception e) {
            }
            return time;
        }


        /**
         * 每次过多长秒显示下条
         */
        public int getDisplayInterval() {
            // Default of 3000 ms. Only a third part changes it: "2,4,6" gives 6000, and "2,4"
            // keeps 3000.
            int time = 3 * 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String values[] = interval.split(",");
                    if (values != null && values.length > 2) {
                        time = Integer.parseInt(values[2]) * 1000;
                    }
                }
            } catch (Exception e) {
            }
            return time;
        }

    }

    /**
     * Image banner with its size, image, link target and begin and end values. gmt_begin and
     * gmt_end are ints here, while the outer class reads its own gmt_begin and gmt_end as longs.
     */
    public static class PromotionImageBanner extends MineBexBaseModel {
        public int width;

        public int height;

        public String img;

        @SerializedName("gmt_begin")
        public int gmtBegin;

        @SerializedName("gmt_end")
        public int gmtEnd;

        public String target;
    }

    /**
     * Invite-share text. highlightString and highlightColor come from their snake_case keys, and
     * title and desc bind by field name.
     */
    public static class ShareInviteInfo extends MineBexBaseModel {
        public String title;

        public String desc;

        @SerializedName("highlight_string")
        public String highlightString;

        @SerializedName("highlight_color")
        public String highlightColor;
    }


    /**
     * Only the value 1 counts. For example, 2 or -1 gives false.
     */
    public boolean isDisableBuyAlone() {
        return mIsDisableBuyAlone == 1;
    }

    /**
     * Only the presence of presell_info is checked. Its contents do not affect the result.
     */
    public boolean isPresellItem() {
        return mPreSeInfo != null;
    }

    /**
     * True whenever ctc_coupon_info decoded to an object, even one whose title and icon are null.
     */
    public boolean hasQuanerCoupon() {
        return mC2CCoupon != null;
    }

    /**
     * Only the value 1 counts, so a missing is_hongren key, which leaves 0, gives false.
     */
    public boolean isHongRen() {
        return mIsHongRen == 1;
    }
}
