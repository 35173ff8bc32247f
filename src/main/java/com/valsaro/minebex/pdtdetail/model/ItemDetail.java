/*
 * Holds a product detail response parsed by Gson, one field or nested model per JSON area, plus
 * client-side state the page sets later. Price helpers pick a SKU stock and pass its integer
 * amount with divisor 100 to AppUtils3.formatTrimmedDecimal. The stock is either the one set
 * through setShowingPriceSkuStock or the cheapest one, and top-level price fields are the fallback
 * when no SKU data exists. Thumbnails, the title area and the picture-text list are derived lazily
 * from raw carousel or JSON data and kept in instance fields; clearThumbnail must run before a
 * change to mVid or the carousel shows up in getThumbnails. getPriceArea and getPdtSceneArea
 * overwrite their area's type from scene_tag_config on every call, so the most recent scene
 * requested wins.
 */
package com.valsaro.minebex.pdtdetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PreSellInfo;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemDetail extends MineBexBaseModel {
    /**
     * Divisor handed to AppUtils3.formatTrimmedDecimal together with every integer price, origin
     * price and cashback amount formatted in this class.
     */
    private static final int PRICE_ROUND_NUMBER = 100;

    public static final int USER_VIP_LEVEL_NOT_INITIATED = -1;//默认值
    @Expose
    @SerializedName("iid")
    public int mId;
    @Expose(serialize = false)
    public int skuId;
    @Expose(serialize = false)
    public int addCartNum;
    @Expose
    @SerializedName("product_id")
    public int pId;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    @Expose
    @SerializedName("rate_count")
    public int mRateCount;
    @Expose
    @SerializedName("ask_area")
    public QuestionAnswer mQuestion;
    @Expose
    @SerializedName("img_banners")
    public List<ImageBanner> mImageBanners;
    private List<Object> mJsonObjects = new ArrayList<>();//缓存一份数据供详情界面内部使用
    @Expose
    @SerializedName("pay_direct")
    public boolean mPayDirect;
    /**
     * Raw detail_area array kept unparsed; getPictureTextDatas copies its object elements into
     * mJsonObjects on each call.
     */
    @SerializedName("detail_area")
    private JsonArray mPictureTextGroups;
    @Expose
    @SerializedName("price_area")
    private PdtDetailPriceArea mPriceArea;//价格模块
    @Expose
    @SerializedName("sku_area")
    public SKU.SKUInfo mSKU;//sku数据
    @Expose
    @SerializedName("title_area")
    private JsonObject mTitleAreaData;//title rawdata model
    @Expose
    @SerializedName("buy_what_area")
    public UserRecommendModel mUserRecommend;
    @Expose
    @SerializedName("toast_area")
    public SaleInfos mSaleInfos; // 最近购买轮播实体
    public String mTitle;
    public PdtDetailTitleArea mTitleArea;//titlerawmodel重新构建的一个解析类
    @SerializedName("oversea_ship_tax_area")
    public PdtOverseaInfo mOverseaInfo;
    @Expose
    @SerializedName("presell_info")
    public PreSellInfo mPreSeInfo;
    @Expose(serialize = false)
    public boolean donotdAddToCart;//是否不加入购物车，立即购买
    @Expose
    @SerializedName("autumn_area")
    public List<AutumnCellData> mAutumnCellDatas;
    @Expose
    @SerializedName("carousel_area")
    public PdtDetailCarouselArea mCarouselArea;
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    @Expose
    @SerializedName("scene_area")
    private PdtSceneArea mPdtSceneArea;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @SerializedName("mall_type")
    public int mMallType;
    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;
    @Expose
    @SerializedName("seller_uid")
    public String mSellerUid;
    @Expose
    @SerializedName("share_area")
    public Map<String, ShareInfo> mShareArea;
    @Expose
    @SerializedName("share_template_area")
    public JsonObject mShareTemplateArea;
    @SerializedName("shop_area")
    public ShopDetail mShopDetail;
    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;
    @Expose
    public String brand;
    @Expose
    public String logo;

    public final static int MALL_TYPE_QUANER = 1;

    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;
    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;
    public PriceVipIcon mPriceVipIcon;

    public String mTemaiPriceColor;

    @SerializedName("pintuan_area")
    public PinTuanBean mPinTuanData;

    public String mPriceNewerCouponText;
    public int mGroupPrice;
    public int mGroupLimit;
    public boolean mIsPintuan;
    @Expose
    public long local_block_interval;

    /**
     * 品类属性
     */
    @Expose
    @SerializedName("product_property_area")
    public ProductPropertyModel mProductProperty;
    /**
     * 配色色号
     */
    @Expose
    @SerializedName("main_color")
    public String mMainColor;
    public String mCmsColor;

    /**
     * Starts at -1 so callers can tell a level that was never set from a real level of 0.
     */
    public int mUserVipLevel = USER_VIP_LEVEL_NOT_INITIATED;
    public int mVipState;

    @Expose
    @SerializedName("platform_promises_area")
    public PlatformPromisesArea mPlatformPromisesArea;

    public boolean isCaptain;
    public boolean isExperienceCaptain;

    /**
     * 品牌
     */
    @SerializedName("brand_area")
    public BrandDetail mBrandArea;


    @SerializedName("send_time")
    public String mSendTime;

    @SerializedName("seller_jump_text")
    public String mSellerJumpText;

    @SerializedName("seller_jump_target")
    public String mSellerJumpTarget;
    @Expose(serialize = false)
    public String groupCode;

    @SerializedName("float_button_area")
    public PdtDetailFloatButton mPdtDetailFloatButton;

    @SerializedName("im_router")
    public String imRouter;

    /**
     * 用户的拼团相关信息
     */
    @SerializedName("captain_area")
    public CaptainArea mCaptainArea;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("recommend_best_selling")
    public PdtRecommendModel bestSellingRecommend;

    @SerializedName("activity_id")
    public int mActivityId;

    @SerializedName("top_title_area")
    public EmptyPlaceholder mPdtTopTitle;

    @SerializedName("reward_area")
    public PdtRewardArea mPdtRewardArea;

    /**
     * 是否加入返现
     */
    public boolean mIsCashbackItem = false;

    /**
     * 是否加入返现（家族）
     */
    public boolean mIsEarnCashItem = false;

    /**
     * 是否加入返现（会员）
     */
    public boolean mIsEarnCashVipItem = false;

    /**
     * 返现商品拼团类型
     */
    public int pintuanEarnCashType = 0;

    /**
     * 返现商品返现前缀
     */
    public String mEarnCashPrefix = "赚";


    /**
     * 会员返现前缀
     */
    public String mEarnCashVipPrefix = "省";

    public List<String> mAutumnConfig = new ArrayList<String>();

    @SerializedName("notify_info")
    public NotifyInfo mNotifyInfo;

    public WelfareForNewerArea mWelfareForNewerArea;

    @Expose
    public boolean has_promotion = true;

    @SerializedName("limit_num")
    public int mLimitNum;

    @SerializedName("country_icon")
    @Expose
    public String mCountryIcon;

    @SerializedName("country_name")
    @Expose
    public String mCountryName;

    @SerializedName("section_config")
    public List<List<String>> sessionConfig;

    public boolean mCanPreAddCart = false;

    @SerializedName("fake_group_area")
    public FakeGroupBean mFakeGroupArea;

    /**
     * 新人拼团理由
     */
    @SerializedName("newer_message")
    public NewerMessage newerMessage;
    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;
    @SerializedName("footer_bar_area")
    @Expose
    public Map<String, PdtDetailFootBarArea> mFootBarAreaMap;

    /**
     * Read only while getThumbnails builds its cached list, so a new value affects thumbnail order
     * only after clearThumbnail.
     */
    public long mVid; // 主图选中图id
    public String showVipCmsPrice;  // 非会员显示价格
    public String showVipCmsDesc;   // 非会员显示文案
    public String showVipCmsColor;  // 非会员价格高亮色
    public int uiPlan; // 详情页样式
    public int stock; // 库存

    @Expose
    @SerializedName("scene_tag_config")
    public Map<String,Map<String,String>> mSceneConfig;
    public static final class NewerMessage {
        @SerializedName("message")
        public String message;
        @SerializedName("sub_message")
        public String subMessage;
        @SerializedName("target")
        public String target;
    }

    /**
     * Stock the page is currently showing; when non-null, every getSelectSKU* getter and the
     * captain and VIP earn getters read from it instead of the cheapest stock.
     */
    private SKU.SKUStock mShowingPriceSkuStock;

    /**
     * Presale is signalled solely by presell_info being present in the JSON.
     */
    public boolean isPresellItem(){
        return mPreSeInfo != null;
    }


    //是否拼团商品
    public boolean isPinTuan() {
        // Needs both pintuan_area data and at least one section_config row containing
        // "pintuan_fellow". For example [["title"],["pintuan_fellow","sku"]] gives true, while a
        // null config, an empty config or rows that are all null give false.
        if (mPinTuanData != null && sessionConfig != null && sessionConfig.size() != 0) {
            for (List<String> strings : sessionConfig) {
                if(strings != null && strings.size() != 0){
                    if (strings.contains("pintuan_fellow")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //是否海淘商品
    public boolean isOversea(){
        // Only the exact event_type "oversea" counts; any other value or null gives false.
        return "oversea".equals(mEventType) && mEventType != null;
    }

    /**
     * Returns null when there is no sku_area. Otherwise SKU.SKUInfo picks the stock with the
     * lowest group-buy price when isPinTuan holds, or the lowest regular price when it does not.
     */
    public SKU.SKUStock getMinPriceStock() {
        if (mSKU == null) {
            return null;
        }
        SKU.SKUStock skuStock;
        if (isPinTuan()) {
            skuStock = mSKU.getMinPintuanPriceStock();
        } else {
            skuStock = mSKU.getMinPriceStock();
        }
        return skuStock;
    }

    /**
     * 返回商品价格（以SKU中最低价格为最终价格），或者是(促销)价格,单位为元
     *
     * @return formatted price
     */
    public String getMinPrice() {
        // The pintuan test is repeated so that the price read from the stock matches the way the
        // stock was chosen. Without a stock, the client-set mGroupPrice or the JSON price is used
        // instead.
        SKU.SKUStock minPriceStock = getMinPriceStock();
        if (minPriceStock != null) {
            int price;
            if (isPinTuan()) {
                price = minPriceStock.pintuanPrice;
            } else {
                price = minPriceStock.price;
            }
            return AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER);
        } else {
            int price;
            if (isPinTuan()) {
                price = mGroupPrice;
            } else {
                price = mPrice;
            }
            return AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER);
        }
    }

    /**
     * 返回最初原价（依据最低价SKU），单位是元
     */
    public String getMinOriginPrice() {
        // Origin price has no group-buy variant, but the stock is still chosen by the pintuan
        // rule, so group-buy items show the origin price of their cheapest group-buy SKU;
        // mPriceOrig is used when there is no stock.
        SKU.SKUStock minPriceStock = getMinPriceStock();
        if (minPriceStock != null) {
            final int originPrice = minPriceStock.originPrice;
            return AppUtils3.formatTrimmedDecimal(originPrice, PRICE_ROUND_NUMBER);
        } else {
            return AppUtils3.formatTrimmedDecimal(mPriceOrig, PRICE_ROUND_NUMBER);
        }
    }

    /**
     * 旅游闪购商品
     *
     * @return 是否是旅游商品
     */
    @Deprecated
    public boolean isTravel() {
        return TextUtils.equals("travel", mEventType);
    }

    /**
     * 获取缩略图
     */
    public List<Thumbnail> getThumbnails() {
        // Builds the list once from the carousel map. Each entry whose key parses as a long
        // becomes a Thumbnail with that vid and the value as both url and thumbUrl; a key such as
        // "abc" is skipped. Later calls return the cached list until clearThumbnail.
        if (mThumbnail == null) {
            if (mCarouselArea.rawThumbnail != null && !mCarouselArea.rawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<Thumbnail>(mCarouselArea.rawThumbnail.size());
                if (mCarouselArea.rawThumbnail != null && !mCarouselArea.rawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        for (Map.Entry<String, String> entry : mCarouselArea.rawThumbnail.entrySet()) {
                            Thumbnail thumbnail = new Thumbnail();
                            try {
                                thumbnail.vid = Long.valueOf(entry.getKey());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            thumbnail.url = entry.getValue();//大图
                            thumbnail.thumbUrl = entry.getValue();
                            mThumbnail.add(thumbnail);
                        }
                    }
                    ascSort(mThumbnail);
                }
            } else {
                // An empty or null raw map still caches an empty list, so the carousel is not
                // consulted again.
                mThumbnail = new ArrayList<>();
            }
        }
        return mThumbnail;
    }

    /**
     * 升序
     */
    private void ascSort(List<ItemDetail.Thumbnail> targetList) {
        // Ascending by vid, compared explicitly rather than by subtracting longs and casting,
        // which could overflow and flip the sign.
        java.util.Collections.sort(targetList, new java.util.Comparator<ItemDetail.Thumbnail>() {
            @Override
            public int compare(ItemDetail.Thumbnail o1, ItemDetail.Thumbnail o2) {
                if (o1.vid > o2.vid) {
                    return 1;
                } else if (o1.vid == o2.vid) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        //将选中的主图移到首位
        for (ItemDetail.Thumbnail thumbnail : targetList) {
            // Example: vids 30, 10, 20 with mVid 20 sort to 10, 20, 30 and end as 20, 10, 30; with
            // no match the ascending order stays. The break right after remove and add is
            // required, because continuing a for-each over a modified ArrayList throws
            // ConcurrentModificationException.
            if (thumbnail.vid == mVid) {
                targetList.remove(thumbnail);
                targetList.add(0, thumbnail);
                break;
            }
        }
    }

    /**
     * clear() also empties any list a caller still holds from getThumbnails, and setting the field
     * to null makes the next getThumbnails rebuild from carousel data and the current mVid.
     */
    public void clearThumbnail() {
        if (mThumbnail != null) {
            mThumbnail.clear();
            mThumbnail = null;
        }
    }

    /**
     * Appends a url-only thumbnail with vid 0 and a null thumbUrl. When nothing is cached yet,
     * this new list becomes the cache, and getThumbnails then returns it without reading the
     * carousel.
     */
    public void addThumbnail(String url) {
        if (mThumbnail == null) {
            mThumbnail = new ArrayList<>();
        }
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.url = url;
        mThumbnail.add(thumbnail);
    }

    private List<Thumbnail> mThumbnail;

    public static class Thumbnail implements Parcelable {
        /**
         * Reads fields in the order writeToParcel writes them, vid then url, and the two must stay
         * in step. thumbUrl does not cross the parcel, so a recreated instance has it null.
         */
        public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
            @Override
            public Thumbnail createFromParcel(Parcel source) {
                final Thumbnail thumbnail = new Thumbnail();
                thumbnail.vid = source.readLong();
                thumbnail.url = source.readString();
                return thumbnail;
            }

            @Override
            public Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }
        };
        public String url;
        public long vid;
        public String thumbUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(vid);
            dest.writeString(url);
        }
    }

    public static class PlatformPromisesArea extends MineBexBaseModel {
        public static final int DEFAULT_SHOW_LIMIT = 4;

        /**
         * PADDING_TOP_DP is a compile-time constant, so it already holds 20 here even though it is
         * declared below; each new instance converts it to pixels through AppUtils3.
         */
        public int mPaddingTop = AppUtils3.dpToPx(PADDING_TOP_DP);
        private static final float PADDING_TOP_DP = 20;
        @SerializedName("platform_promises")
        public List<PlatformPromise> mPlatformPromises;
        @SerializedName("platform_promises_detail")
        public List<PlatformPromiseTip> mPromisesTips;
        @SerializedName("more_service")
        public MoreService moreService;
    }

    public static class PlatformPromise extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }

    public static class PlatformPromiseTip extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("desc")
        public String desc;
        @SerializedName("right_text")
        public RightText rightText;
    }

    public static class FakeGroupBean extends MineBexBaseModel {
        @SerializedName("invite_title")
        public String inviteTitle;
        @SerializedName("invite_desc_not_captain")
        public String inviteDescNotCaptain;
        @SerializedName("invite_desc_captain")
        public String inviteDescCaptain;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("target")
        public String target;

    }

    public static class MoreService extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("target")
        public String target;
    }

    public static class RightText extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        /**
         * True when text is neither null nor empty; target is not checked.
         */
        public boolean isLeagl() {
            return !TextUtils.isEmpty(text);
        }
    }

    public static class PinTuanBean extends MineBexBaseModel {

        /**
         * 拼团玩法类型
         */
        @SerializedName("activity_type")
        public int mActivityType;
        @SerializedName("group_price")
        public int mGroupPrice;

        /**
         * 拼团limt
         */
        @SerializedName("limit_num")
        public int mLimit;
        @SerializedName("lottery_have_winner")
        public int mHasLotteryWinner;
        @SerializedName("rule_title")
        public String mRuleTitle;
        @SerializedName("rule_introduce")
        public String mRuleIntroduce;
        @SerializedName("rule_url")
        public String mRuleUrl;
        @SerializedName("refund_tip")
        public String mRefundTip;
        @SerializedName("activity_introduce")
        public String mActivityIntroduce;
        @SerializedName("promotion_title")
        public String mPromotion;
        @SerializedName("join_num")
        public int mJoinNum;
        @SerializedName("require_num") //拼团人数
        public int mRequireNum;

        @SerializedName("rule_url_v2")
        public String ruleUrlV2;
        @SerializedName("refund_icon_v2")
        public String refundIconV2;
        @SerializedName("refund_tip_v2")
        public String refundTipV2;

        /**
         * Any nonzero lottery_have_winner, such as 1 or -1, counts as having a winner.
         */
        public boolean hasLotteryWinner() {
            return mHasLotteryWinner != 0;
        }
    }

    public class ShareInfo extends BBShareModel {
        @Expose
        @SerializedName("dialog_title_v3")
        public String mDialogTitle;
        @Expose
        @SerializedName("dialog_desc_v3")
        public String mDialogDesc;
    }

    public static class SaleInfos extends MineBexBaseModel {

        public List<SaleNotice> infos;

        /**
         * Comma-separated seconds: the first delay, the time each frame is shown, and the gap
         * between frames. Each of the three getters below reads one position and multiplies it by
         * 1000.
         */
        public String interval;

        /**
         * 获取轮播图切换时间间隔
         */
        public int getFirstInterval() {

            // Example: "2,4,3" gives 2000. A null or empty string keeps the 1000 ms default, and
            // so does a non-numeric first part such as ",4", because the parse exception is
            // swallowed.
            int result = 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] s = interval.split(",");
                    if (s != null && s.length > 0) {
                        result = Integer.parseInt(s[0]) * 1000;
                    }
                }
            } catch (Exception e) {
                // 解析拿不，直接走默认时间
            }

            return result;
        }


        /**
         * 每一帧动画显示的时间
         *
         * @return 默认返回5000ms
         */
        public int getDisplayTime() {

            // Reads the second part, so "2,4,3" gives 4000, while "2" has only one part and keeps
            // 5000. A bad first part does not affect this getter, since each getter parses on its
            // own.
            int result = 5000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] s = interval.split(",");
                    if (s != null && s.length > 1) {
                        result = Integer.parseInt(s[1]) * 1000;
                    }
                }
            } catch (Exception e) {
                // 解析拿不，直接走默认时间
            }

            return result;
        }

        /**
         * 获取动画间隔
         *
         * @return 默认3000ms
         */
        public int getDisplayInterval() {

            // Reads the third part, so "2,4,3" gives 3000 and "2,4" keeps the 3000 ms default.
            int result = 3000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] s = interval.split(",");
                    if (s != null && s.length > 2) {
                        result = Integer.parseInt(s[2]) * 1000;
                    }
                }
            } catch (Exception e) {
                // 解析拿不，直接走默认时间
            }

            return result;
        }

    }

    public static class SaleNotice extends MineBexBaseModel {
        public String avatar;//头像

        @SerializedName("sell_title")
        public String title;//内容

        @SerializedName("presell_title")
        public String presellTitle;//预售内容

        public boolean jump;// 是否跳转

    }

    public static class AutumnCellData extends MineBexBaseModel {
        public static String TYPE_BEFORE = "before";
        public static String TYPE_AFTER = "after";

        @SerializedName("position")
        public String mPosition;

        @SerializedName("insert_type")
        public String mInsertType;

        @SerializedName("template_key")
        public String mTemplateKey;

        @SerializedName("template_name")
        public String mTemplateName = "";

        /**
         * Typed as Object, so Gson fills it with the maps, lists, strings, numbers or booleans
         * that mirror the template JSON, and readers must cast accordingly.
         */
        @SerializedName("template_data")
        public Object mTemplateData;
    }

    public static class ImageBanner extends MineBexBaseModel {
        public static String TYPE_BEFORE = "before";
        public static String TYPE_AFTER = "after";

        @SerializedName("gmt_begin")
        public int mGmtBegin;
        @SerializedName("gmt_end")
        public int mGmtEnd;
        @SerializedName("position")
        public String mPosition;
        @SerializedName("img")
        public String mImageUrl;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("insert_type")
        public String mInsertType;

    }


    /**
     * 获取详情页标题区域
     */
    public PdtDetailTitleArea getTitleArea() {
        // Parses title_area on the first call and caches the result. If parsing throws, the field
        // stays null and the next call tries again. A title area assigned directly to mTitleArea
        // is returned without parsing.
        if (mTitleArea == null) {
            try {
                mTitleArea = GsonUtils.fromJsonSafely(mTitleAreaData, PdtDetailTitleArea.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTitleArea;
    }

    /**
     * 获取价格区域
     *
     * @return 价格区域相关的model
     */
    public PdtDetailPriceArea getPriceArea(String type) {
        // Each call overwrites the shared price area's type with the "price_area_type" value that
        // scene_tag_config holds for the given type, when that value is non-empty. The returned
        // object therefore reflects the most recent scene asked for, and a missing or empty entry
        // leaves the previous type in place.
        if (mPriceArea != null) {
            // The lock is the class object, so these updates are serialized across every
            // ItemDetail instance, not only this one.
            synchronized(PdtDetailPriceArea.class) {
                Map<String, String> stringStringMap = mSceneConfig.get(type);
                if (stringStringMap != null) {
                    String product_price_area = stringStringMap.get("price_area_type");
                    if (!TextUtils.isEmpty(product_price_area)) {
                        mPriceArea.type = product_price_area;
                    }
                }
            }
        }
        return mPriceArea;
    }

    public PdtSceneArea getPdtSceneArea(String type) {
        // Same pattern as getPriceArea, applying the "scene_area_type" value to the scene area's
        // mType under a lock on the PdtSceneArea class.
        if (mPdtSceneArea != null) {
            synchronized(PdtSceneArea.class) {
                Map<String, String> stringStringMap = mSceneConfig.get(type);
                if (stringStringMap != null) {
                    String product_scene_area = stringStringMap.get("scene_area_type");
                    if (!TextUtils.isEmpty(product_scene_area)) {
                        mPdtSceneArea.mType = product_scene_area;
                    }
                }
            }
        }
        return mPdtSceneArea;
    }


    /**
     * 获取图文详情界面集合
     */
    public List<Object> getPictureTextDatas() {
        // Clears and refills the same list on every call, so a list returned earlier changes as
        // well. Only object elements of detail_area are kept, and an exception partway through
        // returns whatever was added before it.
        try {
            mJsonObjects.clear();
            if (mPictureTextGroups != null && mPictureTextGroups.size() > 0) {
                for (JsonElement jsonObj : mPictureTextGroups) {
                    if (jsonObj.isJsonObject()) {
                        JsonObject jsonObject = jsonObj.getAsJsonObject();
                        if (jsonObject != null) {
                            mJsonObjects.add(jsonObject);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonObjects;
    }

    /**
     * Pass null to make the getSelectSKU*, captain and VIP earn getters fall back to the cheapest
     * regular-price stock.
     */
    public void setShowingPriceSkuStock(SKU.SKUStock skuStock) {
        mShowingPriceSkuStock = skuStock;
    }

    public SKU.SKUStock getShowingPriceSkuStock() {
        return mShowingPriceSkuStock;
    }

    /**
     * Takes cashback from the shown stock, or else from mSKU's cheapest regular-price stock, which
     * is not the group-buy one even for group-buy items. A zero or negative amount, including the
     * no-stock case, yields an empty string rather than a formatted zero.
     */
    public String getSelectSKUCmsPrice() {
        int price;
        if (mShowingPriceSkuStock != null) {
            price = mShowingPriceSkuStock.cashback;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                price = stock.cashback;
            } else {
                price = 0;
            }
        }
        return price > 0 ? AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER) : "";
    }

    /**
     * Same stock choice and empty-string rule as getSelectSKUCmsPrice, reading earnCashCaptain.
     */
    public String getCaptainEarnPrice() {
        int price;
        if (mShowingPriceSkuStock != null) {
            price = mShowingPriceSkuStock.earnCashCaptain;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                price = stock.earnCashCaptain;
            } else {
                price = 0;
            }
        }
        return price > 0 ? AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER) : "";
    }
    /**
     * Same stock choice and empty-string rule, reading earnCashVip.
     */
    public String getVipEarnPrice() {
        int price;
        if (mShowingPriceSkuStock != null) {
            price = mShowingPriceSkuStock.earnCashVip;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                price = stock.earnCashVip;
            } else {
                price = 0;
            }
        }
        return price > 0 ? AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER) : "";
    }

    /**
     * Same stock choice and empty-string rule, reading earnCash.
     */
    public String getSelectSKUEarnPrice() {
        int price;
        if (mShowingPriceSkuStock != null) {
            price = mShowingPriceSkuStock.earnCash;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                price = stock.earnCash;
            } else {
                price = 0;
            }
        }
        return price > 0 ? AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER) : "";
    }
    /**
     * Regular price of the shown or cheapest stock; unlike getMinPrice it never switches to the
     * group-buy price, and it returns an empty string for zero.
     */
    public String getSelectSKUPrice() {
        int price;
        if (mShowingPriceSkuStock != null) {
            price = mShowingPriceSkuStock.price;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                price = stock.price;
            } else {
                price = 0;
            }
        }
        return price > 0 ? AppUtils3.formatTrimmedDecimal(price, PRICE_ROUND_NUMBER) : "";
    }
    /**
     * Same stock choice and empty-string rule, reading cashbackBase.
     */
    public String getSelectSKUCashbackBase() {
        int cashbackBase;
        if (mShowingPriceSkuStock != null) {
            cashbackBase = mShowingPriceSkuStock.cashbackBase;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                cashbackBase = stock.cashbackBase;
            } else {
                cashbackBase = 0;
            }
        }
        return cashbackBase > 0 ? AppUtils3.formatTrimmedDecimal(cashbackBase, PRICE_ROUND_NUMBER) : "";
    }

    /**
     * Origin price of the shown or cheapest regular-price stock, or an empty string when that
     * value is zero or there is no stock.
     */
    public String getSelectSKUPriceOrig() {
        int priceOrig;
        if (mShowingPriceSkuStock != null) {
            priceOrig = mShowingPriceSkuStock.originPrice;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                priceOrig = stock.originPrice;
            } else {
                priceOrig = 0;
            }
        }
        return priceOrig > 0 ? AppUtils3.formatTrimmedDecimal(priceOrig, PRICE_ROUND_NUMBER) : "";
    }
}
