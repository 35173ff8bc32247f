/*
 * Holds the product detail payload that Gson fills from JSON, and turns its raw SKU maps into
 * selectable kinds, stock lookups and price figures. SKUInfo carries three maps: sku_id_map from
 * kind key to value ids, sku_kv_map with titles stored under "k"+kind key and "v"+value id, and
 * sku_stock_map whose keys join value ids with "v", such as "v12v34". getKinds builds SKUKind and
 * SKUValue objects once from the first two maps. Callers pass chosen SKUValue lists back to the
 * stock methods, which match them against stock keys by substring. The price helpers scan the full
 * stock list to find minimums or ranges.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU remote model
 */
public class SKU extends MineBexBaseModel {
    public static final int STATUS_SALE = 1;
    public static final int STATUS_OFF_SHELF = 2;
    public static final int STATUS_DELETE = 99;
    public static final int STATUS_VERIFY = 0;
    @Expose
    @SerializedName("iid")
    public int mIId;//商品Iid
    @Expose
    @SerializedName("status")
    public int mStatus;//商品状态，1-出售，2-下架，99-删除，0-待审核
    @Expose
    @SerializedName("min_program_id")
    public String mMinProgramId;

    @Expose
    @SerializedName("min_program_path")
    public String mMinProgramPath;

    /*Title info*/
    @Expose
    @SerializedName("title_area_right_action")
    public PdtDetailTitleArea.RightIcon mTitleAreaRightIcon;

    /*Sale*/
    @SerializedName("stock")
    public int stock;

    /*Seller*/
    @Expose
    @SerializedName("user_info")
    public UserInfo mUserInfo;

    @SerializedName("ui_plan")
    public int uiPlan;

    /**
     * Raw SKU maps together with the lookup helpers below; stays null when the payload has no
     * sku_area key.
     */
    @Expose
    @SerializedName("sku_area")
    public SKUInfo mSKUInfo;
    @SerializedName("reward_area")
    public PdtRewardArea mPdtRewardArea;
    @SerializedName("new_user_coupon")
    public NewUserCoupon newUserCoupon;

    @SerializedName("vip_icon")
    public PriceVipIcon priceVipIcon;
    /**
     * Starts as an empty string so the field is not null when the JSON omits the key.
     */
    @SerializedName("price_newer_coupon_text")
    public String mPriceNewerCouponText = "";

    //返现券相关字段
    @Expose
    @SerializedName("user_vip_level")
    public int mUserVipLevel = 0;
    @Expose
    @SerializedName("is_cashback_item")
    public boolean mIsCashbackItem = false;
    @Expose
    @SerializedName("is_earncash_item")
    public boolean mIsEarnCashItem = false;
    @Expose
    @SerializedName("is_earncash_vip_item")
    public boolean mIsEarnCashVipItem = false;
    @Expose
    @SerializedName("hide_calculation_desc")
    public boolean mHideCashbackCalcInfo = false; //是否隐藏计算过程

    @SerializedName("captain_area")
    public CaptainArea mCaptainArea;
    @SerializedName("is_pintuan")
    public boolean isPintuan;
    @SerializedName("is_captain")
    public boolean isCaptain;
    @SerializedName("is_experience_captain")
    public boolean isExperienceCaptain;
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<Long, String> mImags;
    @SerializedName("cms_color")
    public String mCmsColor;
    /**
     * Keeps "赚" when the JSON has no earncash_prefix key.
     */
    @SerializedName("earncash_prefix")
    public String mEarnCashPrefix = "赚";
    @SerializedName("show_vip_cms_color")
    public String showVipCmsColor;
    @Expose
    @SerializedName("autumn_config")
    public List<String> mAutumnConfig;

    @SerializedName("vip_state")
    public int vipState;
    @Expose
    @SerializedName("footer_bar_area")
    public PdtDetailFootBarArea mFootBarArea;
    @Expose
    @SerializedName("share_link")
    public String mShareLink;

    @SerializedName("show_vip_cms_price")
    public String showVipCmsPrice;
    @SerializedName("show_vip_cms_desc")
    public String showVipCmsDesc;

    @Expose
    @SerializedName("share_area_type")
    public String mShareAreaType = "notvip_notcashback";  // 初始化为普通用户＋非返现商品
    @SerializedName("temai_price_color")
    public String mTemaiPriceColor;  // 特卖价格颜色
    @Expose
    @SerializedName("pintuan_earn_cash_type")
    public int pintuanEarnCashType;  //拼团返现券类型
    @Expose
    @SerializedName("share_links")
    public Map<String, String> mShareLinks;
    @SerializedName("earncash_vip_prefix")
    public String mEarnCashVipPrefix;
    @Expose
    @SerializedName("welfare_for_newer_area")
    public WelfareForNewerArea mWelfareForNewerArea;
    @Expose
    @SerializedName("pdt_tab_area")
    public List<PdtTabModel> mPdtTabList;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("tuan_sold_num")
    public int mSoldNum = 0;
    //全部开团的销量
    @Expose
    @SerializedName("product_sold_num")
    public int mProductSoldNum = 0;

    public static class NewUserCoupon extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

    }

    public static class UserInfo extends MineBexBaseModel {
        public String nick;
        public String avatar;
    }

    /**
     * Stock and price figures for one sku_stock_map entry. Several helpers in SKUInfo treat a
     * price of zero or less as unset, but the range and min-stock helpers do not.
     */
    public final class SKUStock {
        @Expose
        @SerializedName("sku_id")
        public int skuId;
        @Expose
        @SerializedName("stock")
        public int stock;
        @Expose
        @SerializedName("price")
        public int price;
        @Expose
        @SerializedName("origin_price")
        public int originPrice;
        @Expose
        @SerializedName("pintuan_price")   // 团购活动价格
        public int pintuanPrice;
        @Expose
        @SerializedName("vip_pintuan_price")
        public int vipPintuanPrice;
        @Expose
        @SerializedName("cashback")
        public int cashback;
        @Expose
        @SerializedName("earncash")
        public int earnCash;
        @Expose
        @SerializedName("earncash_captain")
        public int earnCashCaptain;
        @SerializedName("earncash_vip")
        public int earnCashVip;
        @Expose
        @SerializedName("cashback_base")
        public int cashbackBase;
        @SerializedName("post_coupon_price_desc")
        public String postCouponPriceDesc;

        @SerializedName("price_desc")
        public String priceDesc;
        @SerializedName("vip_price")
        public int vipPrice;
    }

    /**
     * Value ids parsed from a stock key by getSKUParamFromName; a field stays 0 when the key has
     * fewer segments.
     */
    public static final class SKUParam {
        public long firstValueId; //Kind 1 value id
        public long secondValueId; //Kind 2 value id
    }

    /**
     * One selectable dimension built by prepare(); name is the sku_id_map key and title comes from
     * sku_kv_map under "k"+name, so a missing entry leaves title null. The private constructor
     * means only code inside SKU creates these.
     */
    public static final class SKUKind {
        private String name;
        public String title;
        public List<SKUValue> values = new ArrayList<>();

        private SKUKind(String name, String title) {
            this.name = name;
            this.title = title;
        }
    }

    /**
     * One option of a kind, with a back-reference to its SKUKind; the title is read from
     * sku_kv_map under "v"+valueId.
     */
    public static final class SKUValue {
        public SKUKind kind;
        public long valueId; //SKU value id
        public String title;

        private SKUValue(SKUKind kind, long valueId, String valueTitle) {
            this.kind = kind;
            this.valueId = valueId;
            title = valueTitle;
        }
    }

    public static class SKUInfo extends MineBexBaseModel {
        /**
         * Keys are "v" followed by value ids joined with "v", e.g. "v12v34" for first value 12 and
         * second value 34; every lookup below depends on this format.
         */
        @Expose
        @SerializedName("sku_stock_map")
        public LinkedHashMap<String, SKUStock> mRawStock;
        @Expose
        @SerializedName("sku_kv_map")
        public LinkedHashMap<String, String> mRawKV;
        @Expose
        @SerializedName("sku_id_map")
        public LinkedHashMap<String, List<Long>> mRawId;

        /**
         * Cache filled on the first getKinds call; it stays as built even if the raw maps are
         * replaced later.
         */
        private List<SKUKind> mKinds;

        /**
         * Returns the value-id list of the first sku_id_map entry in map order, or null when the
         * map is null or empty.
         */
        public List<Long> getFirstKindIds() {
            if (mRawId == null) {
                return null;
            }
            for (Map.Entry<String, List<Long>> entry : mRawId.entrySet()) {
                return entry.getValue();
            }
            return null;
        }

        /**
         * Builds the kind list lazily through prepare() and reuses it afterwards; the result is
         * not null because prepare always assigns a list first.
         */
        public List<SKUKind> getKinds() {
            if (mKinds == null) {
                prepare();
            }
            return mKinds;
        }

        /**
         * Walks sku_id_map in order, creating one SKUKind per key and one SKUValue per id, with
         * titles looked up in sku_kv_map. With no id map the cache becomes an empty list, so later
         * getKinds calls do not retry.
         */
        private void prepare() {
            mKinds = new ArrayList<>();
            if (mRawId == null) {
                //没有Kind和Id
                return;
            }
            for (Map.Entry<String, List<Long>> entry : mRawId.entrySet()) {
                // Kind key "1" takes its title from "k1", and value id 12 below takes its title
                // from "v12".
                SKUKind kind = new SKUKind(entry.getKey(), mRawKV.get("k" + entry.getKey()));
                for (Long l : entry.getValue()) {
                    SKUValue value = new SKUValue(kind, l, mRawKV.get("v" + String.valueOf(l)));
                    kind.values.add(value);
                }
                mKinds.add(kind);
            }
        }

        /**
         * Finds the first stock entry whose skuId equals the argument and parses that entry's key
         * into value ids; returns null when nothing matches or parsing fails.
         */
        public SKUParam getSkuParamBySkuId(int skuId) {
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue().skuId == skuId) {
                    return getSKUParamFromName(key);
                }
            }
            return null;
        }

        private SKUParam getSKUParamFromName(String key) {
            SKUParam param = new SKUParam();
            try {
                // "v12v34" splits into ["", "12", "34"] because the leading v leaves an empty
                // first piece, so index 1 holds the first value id and index 2 the second.
                String[] splitArr = key.split("v");
                // A key with no v yields a single piece, and the param comes back with both ids at
                // 0.
                if (splitArr != null && splitArr.length > 1) {
                    param.firstValueId = Long.parseLong(splitArr[1]);

                    if (splitArr.length > 2) {
                        param.secondValueId = Long.parseLong(splitArr[2]);
                    }
                }
            } catch (Exception e) {
                // A non-numeric piece makes parseLong throw, and the method then returns null
                // rather than a partly filled param.
                e.printStackTrace();
                return null;
            }
            return param;
        }

        /**
         * Returns the first stock, in map order, whose key contains every selected value id; an
         * empty list matches the first entry. Logs and returns null when nothing matches.
         */
        public SKUStock getSingleStock(List<SKUValue> skuParams) {
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                String key = entry.getKey();

                boolean found = true;
                for (SKUValue param : skuParams) {
                    // An id counts as present when it appears as "v<id>v" or ends the key as
                    // "v<id>", so id 2 does not match "v12v34" while 12 and 34 do.
                    if (!key.contains("v" + param.valueId + "v") && !key.endsWith("v" + param.valueId)) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    return entry.getValue();
                }
            }

            Logger.error(SKU.class.getName(), "Can not find specific Stock");
            return null;
        }

        /**
         * Uses the same match rule for a single id and returns the first entry containing it.
         */
        public SKUStock getSingleStock(long skuId) {
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                String key = entry.getKey();
                if (key.contains("v" + skuId + "v") || key.endsWith("v" + skuId)) {
                    return entry.getValue();
                }
            }
            Logger.error(SKU.class.getName(), "Can not find specific Stock");
            return null;
        }

        /**
         * Adds up stock over every entry that matches all selected values; an empty selection sums
         * the whole map and a null map gives 0. Example: selecting value 12 over "v12v34" with
         * stock 3 and "v12v35" with stock 5 gives 8.
         */
        public int getStock(List<SKUValue> skuParams) {
            if (mRawStock == null) {
                return 0;
            }
            int stock = 0;
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                String key = entry.getKey();

                boolean found = true;
                for (SKUValue param : skuParams) {
                    if (!key.contains("v" + param.valueId + "v") && !key.endsWith("v" + param.valueId)) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    stock += entry.getValue().stock;
                }
            }

            return stock;
        }

        /**
         * Same matching as getStock but collects the entries; returns an empty list, not null, for
         * a null map. The price helpers pass an empty list to get every stock.
         */
        public List<SKUStock> getStocks(List<SKUValue> skuParams) {
            List<SKUStock> stockList = new ArrayList<>();
            if (mRawStock == null) {
                return stockList;
            }
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                String key = entry.getKey();

                boolean found = true;
                for (SKUValue param : skuParams) {
                    if (!key.contains("v" + param.valueId + "v") && !key.endsWith("v" + param.valueId)) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    stockList.add(entry.getValue());
                }
            }

            return stockList;
        }

        /**
         * Sums stock over every entry with no selection filter.
         */
        public int getStock() {
            int stock = 0;
            for (Map.Entry<String, SKUStock> entry : mRawStock.entrySet()) {
                stock += entry.getValue().stock;
            }

            return stock;
        }

        /**
         * True when no kind offers more than one value, including when there are no kinds at all.
         */
        public boolean allKindsHasOneSKU() {
            for (SKUKind kind : getKinds()) {
                if (kind.values.size() > 1) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Lowest positive price across all stocks; entries at 0 or below are skipped, and
         * Integer.MAX_VALUE comes back when none is positive. Example: prices 300, 0, 250 give
         * 250.
         */
        public int getMinPriceForNormal() {
            int price = Integer.MAX_VALUE;
            for (SKUStock stock : getStocks(new ArrayList<SKUValue>())) {
                if (stock.price > 0 && price > stock.price) {
                    price = stock.price;
                }
            }
            return price;
        }

        /**
         * Same scan as getMinPriceForNormal but over vipPrice.
         */
        public int getMinPriceForVip() {
            int price = Integer.MAX_VALUE;
            for (SKUStock stock : getStocks(new ArrayList<SKUValue>())) {
                if (stock.vipPrice > 0 && price > stock.vipPrice) {
                    price = stock.vipPrice;
                }
            }
            return price;
        }

        /**
         * Same scan as getMinPriceForNormal but over vipPintuanPrice.
         */
        public int getMinPintuanPriceForVip() {
            int price = Integer.MAX_VALUE;
            for (SKUStock stock : getStocks(new ArrayList<SKUValue>())) {
                if (stock.vipPintuanPrice > 0 && price > stock.vipPintuanPrice) {
                    price = stock.vipPintuanPrice;
                }
            }
            return price;
        }

        /**
         * Starts from the caller's groupPrice and lowers it to any smaller positive pintuanPrice,
         * so the result never exceeds groupPrice. Example: groupPrice 200 with pintuan prices 180
         * and 0 gives 180.
         */
        public int getGroupPriceForPintuan(int groupPrice) {
            int price = groupPrice;
            for (SKUStock stock : getStocks(new ArrayList<SKUValue>())) {
                if (stock.pintuanPrice > 0 && price > stock.pintuanPrice) {
                    price = stock.pintuanPrice;
                }
            }
            return price;
        }

        /**
         * Returns the stock with the lowest price, keeping the earlier entry on ties; unlike
         * getMinPriceForNormal it does not skip zero prices. Returns null when
         * Conditions.isMapEmpty reports the map empty.
         */
        public SKUStock getMinPriceStock() {
            if (Conditions.isMapEmpty(mRawStock)) {
                return null;
            }
            SKUStock minPriceStock = null;
            for (SKUStock skuStock : mRawStock.values()) {
                if (minPriceStock == null || skuStock.price < minPriceStock.price) {
                    minPriceStock = skuStock;
                }
            }
            return minPriceStock;
        }

        /**
         * Same as getMinPriceStock but compares pintuanPrice, again without skipping zero.
         */
        public SKUStock getMinPintuanPriceStock() {
            if (Conditions.isMapEmpty(mRawStock)) {
                return null;
            }
            SKUStock minPriceStock = null;
            for (SKUStock skuStock : mRawStock.values()) {
                if (minPriceStock == null || skuStock.pintuanPrice < minPriceStock.pintuanPrice) {
                    minPriceStock = skuStock;
                }
            }
            return minPriceStock;
        }

        /**
         * Returns {min, max} of price over all stocks, seeding both ends from the first stock;
         * zero prices take part, and with no stocks the array stays {0, 0}.
         */
        public static int[] calcStockPriceRange(SKUInfo skuInfo) {
            int[] range = new int[2];
            boolean init = false;
            for (SKUStock stock : skuInfo.getStocks(new ArrayList<SKUValue>())) {
                if (!init) {
                    range[0] = stock.price;
                    range[1] = stock.price;
                    init = true;
                } else {
                    if (range[1] < stock.price) {
                        range[1] = stock.price;
                    }

                    if (range[0] > stock.price) {
                        range[0] = stock.price;
                    }
                }
            }
            return range;
        }

        /**
         * Same range as calcStockPriceRange, but over vipPintuanPrice when the flag is set and
         * over vipPrice otherwise.
         */
        public static int[] calcStockVIPPriceRange(SKUInfo skuInfo, boolean isSupportPintuanMember) {
            int[] range = new int[2];
            boolean init = false;
            for (SKUStock stock : skuInfo.getStocks(new ArrayList<SKUValue>())) {
                int price = isSupportPintuanMember ? stock.vipPintuanPrice : stock.vipPrice;
                if (!init) {
                    range[0] = price;
                    range[1] = price;
                    init = true;
                } else {
                    if (range[1] < price) {
                        range[1] = price;
                    }

                    if (range[0] > price) {
                        range[0] = price;
                    }
                }
            }
            return range;
        }

        /**
         * Each stock contributes its pintuanPrice when positive and falls back to its price
         * otherwise, then the range takes {min, max}. Example: pintuan prices 80, then 0 with
         * price 120, then 90 give {80, 120}.
         */
        public static int[] calcStockPintuanPriceRange(SKUInfo skuInfo) {
            int[] range = new int[2];
            boolean init = false;
            for (SKUStock stock : skuInfo.getStocks(new ArrayList<SKUValue>())) {
                if (stock.pintuanPrice > 0) {
                    if (!init) {
                        range[0] = stock.pintuanPrice;
                        range[1] = stock.pintuanPrice;
                        init = true;
                    } else {
                        if (range[1] < stock.pintuanPrice) {
                            range[1] = stock.pintuanPrice;
                        }

                        if (range[0] > stock.pintuanPrice) {
                            range[0] = stock.pintuanPrice;
                        }
                    }
                } else {
                    if (!init) {
                        range[0] = stock.price;
                        range[1] = stock.price;
                        init = true;
                    } else {
                        if (range[1] < stock.price) {
                            range[1] = stock.price;
                        }

                        if (range[0] > stock.price) {
                            range[0] = stock.price;
                        }
                    }
                }
            }
            return range;
        }
    }
}
