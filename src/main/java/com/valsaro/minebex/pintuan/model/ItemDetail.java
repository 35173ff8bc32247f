/*
 * Holds the product detail payload that Gson fills from the JSON keys named in @SerializedName, or
 * from the field name where none is given. Nested types carry coupons, banners, promises,
 * group-buy data, recommendations and tax info. Boolean helpers turn raw integer flags and the
 * event type string into decisions, such as whether an item is group-buy, overseas or presell, or
 * whether it disallows solo purchase. Gallery images arrive as the imgs map. getThumbnails turns
 * that map, on its first call, into a sorted and cached Thumbnail list; clearThumbnail drops the
 * cache and addThumbnail appends to it, so the order of these calls decides what the list holds.
 */
package com.valsaro.minebex.pintuan.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.BackShellLevel;
import com.valsaro.minebex.model.Banners;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.BrandDetail;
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
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyDetailContent;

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
    /**
     * Value of mall_type that isQuerMallItem checks for, together with the show event type.
     */
    public static final int MALL_TYPE_QUANER = 1;

    @Expose
    public TuanBuyDetailContent item_group;

    @Expose
    @SerializedName("iid")
    public int mId;

    @Expose
    @SerializedName("product_id")
    public int pId;

    @Expose
    public String brand;
    /**
     * 品牌id
     */
    @SerializedName("brand_id")
    public String brand_id;
    @Expose
    @SerializedName("brand_detail")
    public BrandDetail mBrandDetail;
    @SerializedName("brand_desc")
    public String mBrandDesc;
    /**
     * 品牌总售出
     */
    @SerializedName("brand_sold_num")
    public int mBrandSoldNum;
    /**
     * 品牌总商品数
     */
    @SerializedName("total_item_count")
    public int mTotalItemCount;
    @SerializedName("item_new_count")
    public int mItemNewCount;

    /**
     * 品牌的收藏数
     */
    @SerializedName("brand_collection_count")
    public int mCollectionCount;
    @Expose
    @SerializedName("logo")
    public String logo;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;

    @SerializedName("biz_type")
    public String mBizType;

    @Expose
    @SerializedName("brand_sub_title")
    public String mBrandSubTitle;

    @Expose
    @SerializedName("props")
    public String mProps;

    @Expose
    @SerializedName("product_props")
    public List<ProductProp> mProductProps;

    /**
     * 商品状态
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("num")
    public int mNum;

    /**
     * A LinkedHashMap keeps the payload's key order, but getThumbnails re-sorts the entries by
     * numeric key, so that order does not carry over into the thumbnail list.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mRawThumbnail;

    @SerializedName("detail_imgs")
    @Expose
    public ArrayList<String> galleryImgs;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    /**
     * Derived cache that getThumbnails builds from mRawThumbnail and that clearThumbnail and
     * addThumbnail change; it has no payload key of its own.
     */
    private List<Thumbnail> mThumbnail;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("pay_text")
    public String mPayText;

    @Expose
    @SerializedName("pay_direct")
    public boolean mPayDirect;

    @Expose
    @SerializedName("detail")
    public String mDetail;

    @Expose(serialize = false)
    public boolean donotdAddToCart;

    @Expose(serialize = false)
    public int addCartNum;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    /**
     * 点击次数
     */
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;

    /**
     * 销售总量
     */
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;

    @SerializedName("sold_num")
    public int mSoldNum;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("has_promotion")
    public boolean has_promotion;

    @Expose
    @SerializedName(value = "mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName(value = "promotion_infos")
    public boolean mPromotionInfos;

    /**品牌促销tip**/
    @Expose
    public List<PromotionTip> promotion_tips;

    @Expose
    @SerializedName(value = "has_promotion_activity")
    public boolean mHasPromotionActivity;

    @Expose
    @SerializedName(value = "promotion_banners")
    public List<Banners> mBanners;

    @Expose(serialize = false)
    public int skuId;//购物车使用的预售跨季特有的skuid

    @Expose
    @SerializedName("sku")
    public SKU mSKU;

    @SerializedName("ship_city")
    @Expose
    public String mShipCity;

    @SerializedName("ship_country_text")
    public String mShipCountryText;

    @SerializedName("momonent_id")
    public int mMomentId;

    @SerializedName("is_hongren")
    public int mIsHongRen;

    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    public List<BackShellLevel> order_back_shell_levels;

    /**
     * 返贝壳信息
     */
    @Expose
    @SerializedName("order_back_shell_msg")
    public String mBackShellMsg;
    /**
     * 返贝壳说明
     */
    @Expose
    @SerializedName("order_back_shell_rule_url")
    public String mBackShellRuleUrl;

    @Expose
    public List<String> labels;

    @Expose
    @SerializedName("presell_info")
    public PreSellInfo mPreSeInfo;

    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;

    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;

    @Expose
    @SerializedName("main_color")
    public String mMainColor;

    @Expose
    @SerializedName("recom_html")
    public String mReconItems;

    @Expose
    @SerializedName("shipments")
    public String mShipmengs;

    @Expose
    @SerializedName("shipping_desc")
    public String mShippingDesc;

    @Expose
    @SerializedName("shipping_rate")
    public String mShippingRate; // 物流评分

    @Expose
    @SerializedName("shipping_rate_level")
    public String mShippingRateLevel;//物流等级

    @Expose
    @SerializedName("shipment_rate")
    public String mShippmentRate; //发货时间评分

    @Expose
    @SerializedName("total_rate")
    public String mTotalRate;    //总体评分

    @Expose
    @SerializedName("total_rate_level")
    public String mTotalRateLevel;    //总体评分等级

    @Expose
    @SerializedName("rate_count")
    public int mRateCount;  //评论总数

    @Expose
    @SerializedName("share_info")
    public com.valsaro.minebex.model.ShareInfo mShareInfo;

    @Expose
    @SerializedName("seller_uid")
    public String mUid;

    /**
     * 优惠券品牌信息
     */
    @SerializedName("ctc_coupon_info")
    public C2CCoupon mC2CCoupon;
    /**
     * 品牌推荐的moment活动id
     */
    @SerializedName("ctc_recom_event_id")
    public int mC2CRecomEventId;

    @Expose
    public int recommend_event_id;

    @Expose
    public String reco_url;

    @SerializedName("limit_num")
    public int mLimitNum;

    @Expose
    @SerializedName("pintuan_info")
    public PintuanInfo pintuanInfo;

    /**
     * Starts as an empty string, so callers get a non-null value when the payload omits the key.
     */
    @Expose
    @SerializedName("pintuan_jump_desc")
    public String mPintuanJumpDesc = "";

    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mOverseaId;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    /**
     * 跨季尾货标题,
     * 后来被用到过季正价的标签logo显示了。
     */
    @SerializedName("title_icon")
    public PdtTitleIcon mPdtTitleIcon;
    /**
     * 跨季预售 预估到货时间显示
     */
    @SerializedName("future_title_icon")
    public PdtTitleIcon mPdtFutureTitleIcon;

    @Expose
    @SerializedName("disable_buy_alone_message")
    public String mDisableBuyAloneMessage;

    @Expose
    @SerializedName("is_disable_buy_alone")
    public int mIsDisableBuyAlone; //0 可以单独购买

    @SerializedName("item_collocation")
    public CollocationRecomendItem mItemCollocation;

    /**
     * Its presence is required by isPinTuan, whatever the event type.
     */
    @SerializedName("item_fight_group")
    public PinTuanBean mPinTuanData;

    /**
     * 跨季尾货顶部title显示
     */
    @SerializedName("top_title")
    public PdtTopTitle mPdtTopTitle;


    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;

    @Expose
    @SerializedName("platform_advantages")
    public String[] mPlatformAdvantages;

    /**
     * Unlike the other nested models, this one is non-static, so each instance is tied to an
     * enclosing ItemDetail.
     */
    public class C2CCoupon extends MineBexBaseModel{
        /**
         * 红包logo
         */
        @SerializedName("ctc_coupon_icon")
        public String icon;
        @SerializedName("ctc_coupon_title")
        public String title;
    }

    /**
     * um领券信息
     */
    @Expose
    @SerializedName("um_coupon_brand")
    public CouponBrand mCouponBrand;

    @Expose
    @SerializedName("pocket_money")
    public PocketMoney mPocketMoney;

    @Expose
    @SerializedName("can_pre_add_cart")
    public boolean mCanPreAddCart;

    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;
    @SerializedName("pintuan_promotion")
    public PintuanPromotin mPintuanPromotin;

    @SerializedName("platform_promises")
    public List<PlatformPromise> mPlatformPromises;

    @SerializedName("platform_new_promises")
    public List<PlatformPromise> mPlatformNewPromises;

    @SerializedName("platform_compensation_promises")
    public List<PlatformPromise> mSanPeiPromises;

    /**
     * 担保详情URL
     */
    @Expose
    @SerializedName("guarantee_url")
    public String mGuaranteeUrl;


    /**
     * 保税仓/海淘仓 代发货实体查询结果。
     */
    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;



    /**  预售价倒计时用 */
    @Expose
    public long local_block_interval;

    /**
     * Compared against MALL_TYPE_QUANER in isQuerMallItem.
     */
    @SerializedName("mall_type")
    public int mMallType;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    @SerializedName("country_circle_icon")
    public String mCountIconCircle;

    @SerializedName("seller_jump_text")
    public String mSellerJumpText;

    @SerializedName("seller_jump_target")
    public String mSellerJumpTarget;

    @SerializedName("tuan_sale_info")
    public TuanSaleInfo mTuanSaleInfo;

    /**1 表示支持合并下单**/
    @Expose
    @SerializedName("is_mart_group")
    public int isMartGroup;

    @SerializedName("promotion_img_banner")
    public PromotionImageBanner mPromotionImageBanner;




    public static class PromotionImageBanner extends MineBexBaseModel{
        public String img;
        public String target;
        public int width;
        public int height;
        @SerializedName("gmt_begin")
        public int  gmtBegin;
        //这里gmt_end 表示距离活动结束剩余时间。
        @SerializedName("gmt_end")
        public int gmtEnd;
    }

    public static class PlatformPromise extends MineBexBaseModel{
        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;
    }


    public static class PintuanPromotin extends MineBexBaseModel {
        public String icon;

        public String message;

        @SerializedName("short_message")
        public String shortMessage;
    }

    public static class CollocationRecomendItem extends MineBexBaseModel{
        @SerializedName("cost")
        public String mCost;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("promotion")
        public String mPromotion;

        @SerializedName("items")
        public List<CollocationItem> mItems;
    }

    public static class CollocationItem extends MineBexBaseModel{

        @Expose
        @SerializedName("country_icon")
        public String mCountryIcon; //国旗，海淘时显示

        @SerializedName("event_type")
        public String mEventType; //海淘时为oversea，其他时候为show

        @SerializedName("title")
        public String mTitle;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("price_ori")
        public int mPriceOri;

        @SerializedName("iid")
        public int mIId;

        @SerializedName("img")
        public String mImg; //商品图片

        @SerializedName("product_id")
        public int mProductId;

        @SerializedName("status")
        public int mStatus;

        @Override
        public String analyseId() {
            return String.valueOf(mIId);
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }

    /**
     * True only when both seller_uid and brand_id are non-empty; TextUtils.isEmpty treats null and
     * zero-length strings alike.
     */
    public boolean isPinPaiDianPuType(){
        if( !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(brand_id) ){
            return true;
        }
        return false;
    }

    /**
     * Only the value 1 disables solo purchase; any other value, 2 included, leaves it allowed.
     */
    public boolean isDisableBuyAlone(){
        return mIsDisableBuyAlone == 1;
    }

    /**
     * The presence of the presell_info object alone marks a presell item; its contents are not
     * checked.
     */
    public boolean isPresellItem() {
        return mPreSeInfo != null;
    }

    /**
     * 是否是聚抢拼团商品
     */
    public boolean isLiangFanTuanItem() {
        // Needs both the show event type and isMartGroup equal to 1, so an oversea item never
        // qualifies even with the flag set.
        return "show".equals(mEventType) && 1 == isMartGroup ;
    }

    public boolean isQuerMallItem() {
        // Example: event_type show with mall_type 1 gives true, while the same mall_type with
        // event_type oversea gives false.
        return "show".equals(mEventType) && MALL_TYPE_QUANER == mMallType ;
    }

    public boolean hasQuanerCoupon(){
        return mC2CCoupon != null;
    }

    public boolean isHongRen() {
        return mIsHongRen == 1;
    }

    public boolean hasPromotionBanner() {
        return mBanners != null && mBanners.size() > 0;
    }

    /**
     * Qualifies through the event type oversea or tuan, or through isQuerMallItem, and also needs
     * item_fight_group to be present. For instance, a tuan item without that object returns false.
     */
    public boolean isPinTuan() {
        boolean isPinTuan = ("oversea".equals(mEventType) || "tuan".equals(mEventType)|| isQuerMallItem());
        return isPinTuan && mPinTuanData != null;
    }

    public boolean isOversea() {
        // Returns true only for the event type oversea; "oversea".equals already yields false for
        // null.
        return "oversea".equals(mEventType)  && mEventType != null ;
    }

    public boolean isTravel() {
        // TextUtils.equals accepts a null event type and then returns false.
        return TextUtils.equals("travel", mEventType);
    }

    public boolean isIgnoreOverseaSelfSellLabel(){
        // True for an oversea item whose oversea_product_self_desc is non-empty.
        return isOversea() && !TextUtils.isEmpty(mOverseaProductSelfDesc);
    }

    /**
     * 海淘显示的合作文案
     */
    @SerializedName("oversea_product_self_desc")
    public String mOverseaProductSelfDesc;

    /**
     * Builds the list once and then returns the same cached object on every call until
     * clearThumbnail resets it. An absent or empty imgs map yields an empty list rather than null.
     */
    public List<Thumbnail> getThumbnails() {
        if (mThumbnail == null) {
            if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<>();
            } else {
                mThumbnail = new ArrayList<>(mRawThumbnail.size());
                if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        // Each map key must parse as an int to become vid, so a non-numeric key
                        // such as "a" is skipped. The URL value fills both imgUrl and thumbUrl.
                        for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
                            Thumbnail thumbnail = new Thumbnail();
                            try {
                                thumbnail.vid = Integer.valueOf(entry.getKey());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            thumbnail.imgUrl = entry.getValue();
                            thumbnail.thumbUrl = entry.getValue();
                            mThumbnail.add(thumbnail);
                        }
                    }
                    // Example: imgs {"3":x, "1":y, "2":z} with mVid 2 becomes vids 1,2,3 after
                    // sorting, and then 2,1,3 once the match is moved to the front.
                    ascSort(mThumbnail);
                }
            }
        }
        return mThumbnail;
    }

    /**
     * Sorts by vid ascending, then moves the first entry whose vid equals mVid to index 0. The
     * break right after the move stops the for-each before its iterator would detect the change to
     * the list. Because mVid defaults to 0, a key "0" is moved first when mVid was never set.
     */
    private void ascSort(final List<Thumbnail> list) {
        Collections.sort(list, new Comparator<Thumbnail>() {
            @Override
            public int compare(Thumbnail o1, Thumbnail o2) {
                return o1.vid - o2.vid;
            }
        });

        for (Thumbnail thumbnail : list) {
            if(thumbnail.vid == mVid){
                list.remove(thumbnail);
                list.add(0, thumbnail);
                break;
            }
        }
    }

    /**
     * Clears the cached list in place, so a list returned earlier by getThumbnails also becomes
     * empty. It then nulls the field, so the next getThumbnails call rebuilds the list from
     * mRawThumbnail.
     */
    public void clearThumbnail() {
        if (mThumbnail != null) {
            mThumbnail.clear();
            mThumbnail = null;
        }
    }

    /**
     * Appends a Thumbnail with vid 0 and no thumbUrl. If no list is cached yet, it starts a new
     * one, and getThumbnails will then return that list without reading mRawThumbnail. Call
     * getThumbnails first when the imgs entries should be kept.
     */
    public void addThumbnail(String url){
        if (mThumbnail == null) {
            mThumbnail = new ArrayList<>();
        }
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.imgUrl = url;
        mThumbnail.add(thumbnail);
    }

    // vid 与之相同的 thumbnail 排序后排在首位
    public int mVid;


    /**
     * Only vid and imgUrl travel through a Parcel; thumbUrl is not written, so a Thumbnail read
     * back has a null thumbUrl.
     */
    public static class Thumbnail implements Parcelable {
        public int vid;
        public String thumbUrl;
        public String imgUrl;

        public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
            // Reads vid and then imgUrl, the same order in which writeToParcel writes them;
            // changing one order without the other misreads the fields.
            public Thumbnail createFromParcel(Parcel ps) {
                Thumbnail thumbnail = new Thumbnail();
                thumbnail.vid = ps.readInt();
                thumbnail.imgUrl = ps.readString();
                return thumbnail;
            }

            public Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel ps, int i) {
            ps.writeInt(vid);
            ps.writeString(imgUrl);
        }
    }


    /**
     * Group-buy summary read from pintuan_info. PinTuanBean, read from item_fight_group, carries
     * overlapping values and is the one isPinTuan checks.
     */
    public static class PintuanInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("group_price")
        public int mGroupPrice; /** 拼团价 */
        @Expose
        @SerializedName("limit_num")
        public int mLimitNum; /** 购买上限 */
        @Expose
        @SerializedName("require_num")
        public int mRequireNum; /** 需要拼购人数 */
        @Expose
        @SerializedName("join_num")
        public int mJoinNum; /** 参加人数 */


        @Expose
        @SerializedName("promotion_message")
        public String mPromotionMessage; /** 优惠信息 */
        @Expose
        @SerializedName("rule_url")
        public String mRuleUrl; /** 规则url  */
        @Expose
        @SerializedName("detail_message")
        public String mDetailMessage; /** 我要开团（xxx人）：xxx */
    }




    @SerializedName("recom_items")
    public List<BeiMaRecommendItem> mRecomItems;
    public static class BeiMaRecommendItem extends MineBexBaseModel {

        @SerializedName("iid")
        public String mIid;

        @Expose
        @SerializedName("event_id")
        public String mEventId;

        @Expose
        @SerializedName("event_type")
        public String mEventType; //海淘时为oversea，其他时候为show

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;

        @Expose
        @SerializedName("sale_tip")
        public String mSaleTip;

        @Expose
        @SerializedName("img")
        public String mImg; //商品图片

        @SerializedName("country_icon")
        public String mCountryIcon;

        /** 保税仓角标 */
        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        @Override
        public String analyseId() {
            // Returns the iid string as received, so an item without iid reports null, where the
            // int-based models report "0".
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }

    @SerializedName("recom_title")
    public String mRecomTitle;


    public static class TuanSaleInfo extends MineBexBaseModel{
        @SerializedName("tuan_sold_num")
        public int tuanSoldNum;
        @SerializedName("tuan_desc")
        public String tuanDesc;
        @SerializedName("tuan_num")
        public int tuanMum;
        @SerializedName("tuan_follow_num")
        public int tuanFollowNum;
    }

    /**拼团的数据 下单用到这些数**/
    public static class PinTuanBean extends MineBexBaseModel{
        @SerializedName("group_price")
        public int mGroupPrice;/** 拼团价 */

        @SerializedName("promotion_title")
        public String mPromotion; //优惠信息，同【pintuan_info.promotion_message】

        @SerializedName("require_num")
        public int mRequireNum; //满团人数，【拼购时 pintuan_info.require_num】

        @SerializedName("rule_title")
        public String mRuleTitle; //规则标题

        @SerializedName("rule_url")
        public String mRuleUrl; //规则url，同【rule_url】

        @SerializedName("activity_type")
        public int mActivityType; //活动类型

        /**是否抽奖商品**/
        @SerializedName("is_lottery_item")
        public int mIsLotteryItem;

        @SerializedName("activity_introduce")
        public String mActivityIntroduce; //抽奖个数介绍

        @SerializedName("rule_introduce")
        public String mRuleIntroduce; //中奖规则介绍

        /**抽奖商品是否已经开奖, 非0:是, 0:未开**/
        @SerializedName("lottery_have_winner")
        public int mHasLotteryWinner;

        @SerializedName("item_title_tag")
        public String mTitleTag;

        /**已经参与人数**/
        @SerializedName("join_num")
        public int mJoinNum;

        /*限购 ：普通商品用的是这里*/
        @SerializedName("limit_num")
        public int mLimit;

        /**
         * Any non-zero is_lottery_item counts as a lottery item, unlike the outer flags, which
         * require exactly 1.
         */
        public boolean isLotteryProduct(){
            return mIsLotteryItem != 0;
        }

        /**
         * Likewise, any non-zero lottery_have_winner means the draw already has a winner.
         */
        public boolean hasLotteryWinner(){
            return mHasLotteryWinner != 0;
        }
    }

    /**
     * The prices here are float, unlike the int prices elsewhere in this class.
     */
    public static class TaxInfo extends MineBexBaseModel{
        /**展示原价**/
        @SerializedName("price_tip")
        public String mPriceTip;
        /**隐藏原价,省XXX，展示折扣后价格**/
        @SerializedName("price")
        public float mPrice;
        /** 成交额*/
        @SerializedName("delete_price")
        public float mDeletePrice;
        /**成交文案**/
        @SerializedName("desc")
        public String mDesc;
        /**跳转链接**/
        @SerializedName("url")
        public String mUrl;
    }

}
