/*
 * Models an item's SKU data from JSON: the value ids of each spec kind, the names of kinds and
 * values, and a stock map keyed by value-id strings such as "v12v34". getKinds lazily builds Kind
 * and Value objects and caches them. Callers pass the chosen Values to getStock, getStocks or
 * getSingleStock, which match them against "v<id>" segments of the stock keys. getSkuParamBySkuId
 * works the other way and parses a stock key back into up to two value ids.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SKU extends MineBexBaseModel {

    public static final int STATUS_VERIFY = 0;

    public static final int STATUS_SALE = 1;

    public static final int STATUS_OFF_SHELF = 2;

    public static final int STATUS_DELETE = 99;

    @SerializedName("sku_id_map") @Expose
    public LinkedHashMap<String, List<Long>> mRawId;

    @SerializedName("sku_kv_map") @Expose
    public LinkedHashMap<String, String> mRawKV;

    @SerializedName("sku_stock_map") @Expose
    public LinkedHashMap<String, Stock> mRawStock;

    @SerializedName("imgs") @Expose
    public LinkedHashMap<Long, String> mImags;

    @SerializedName("iid") @Expose
    public int mIId;

    @SerializedName("status") @Expose
    public int mStatus;

    @SerializedName("gmt_begin") @Expose
    public long mBeginTime;

    @SerializedName("gmt_end") @Expose
    public long mEndTime;

    @SerializedName("group_price") @Expose
    public int mGroupPrice;

    /**
     * Built once by prepare on the first getKinds call and then reused, so later changes to mRawId
     * or mRawKV do not show up here.
     */
    private List<Kind> mKinds;

    /**
     * 根据skuid获取SKUParam
     * @param skuId
     * @return SKUParam
     */
    public SKUParam getSkuParamBySkuId(int skuId) {
        // Walks the stock map in insertion order and parses the key of the first stock whose mId
        // equals skuId; returns null when none matches.
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            Stock stock = entry.getValue();
            if (stock.mId == skuId) {
                return getSKUParamFromName(key);
            }
        }
        return null;
    }

    private SKUParam getSKUParamFromName(String key) {
        SKUParam param = new SKUParam();
        try {
            // Splitting "v12v34" on "v" gives "", "12" and "34", so vid1 is 12 and vid2 is 34. A
            // key like "v12" sets only vid1, and a key without "v" leaves both at 0.
            String[] segs = key.split("v");
            if (segs != null && segs.length > 1) {
                param.vid1 = Integer.parseInt(segs[1]);
                if (segs.length > 2) {
                    param.vid2 = Integer.parseInt(segs[2]);
                }
            }
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void prepare() {
        mKinds = new ArrayList<Kind>();
        if (mRawId != null) {
            for (Map.Entry<String, List<Long>> entryKind : mRawId.entrySet()) {
                // A kind key such as "1" gets its name from the "k1" entry of mRawKV, and each
                // value id, say 12, from "v12". A missing entry leaves the name null.
                Kind kind = new Kind(entryKind.getKey(), mRawKV.get("k" + entryKind.getKey()));
                for (Long id : entryKind.getValue()) {
                    Value value = new Value(kind, id, mRawKV.get("v" + id));
                    kind.mValues.add(value);
                }
                mKinds.add(kind);
            }
        }
    }

    public List<Kind> getKinds() {
        if (mKinds == null) {
            prepare();
        }
        return mKinds;
    }

    /**
     * Returns the value ids of the first kind in mRawId's insertion order, narrowed from Long to
     * int; null when the map is null or empty.
     */
    public List<Integer> getFirstKindIds() {
        if (mRawId == null) {
            return null;
        }
        for (Map.Entry<String, List<Long>> entry : mRawId.entrySet()) {
            List<Integer> ids = new ArrayList<Integer>();
            for (Long id : entry.getValue()) {
                ids.add(id.intValue());
            }
            return ids;
        }
        return null;
    }

    /**
     * Uses the same key matching as getStock but returns the first matching stock in map order;
     * when none matches it logs an error and returns null.
     */
    public Stock getSingleStock(List<Value> values){
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean result = true;
            for (Value value : values) {
                if (!(key.contains("v" + value.mValueId + "v") || key.endsWith("v" + value.mValueId))) {
                    result = false;
                    break;
                }
            }
            if (result) {
                return entry.getValue();
            }
        }
        Logger.error(SKU.class.getName(),"Can not find specific Stock");
        return null;
    }

    /**
     * 根据kind和value获取库存
     *
     * @param values
     * @return
     */
    public int getStock(List<Value> values) {
        if(mRawStock == null)
            return 0;
        int count = 0;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean result = true;
            // An empty values list leaves result true, so every stock is counted.
            for (Value value : values) {
                // Key "v12v34" matches value 12 through "v12v" and value 34 through the endsWith
                // check. Value 1 matches neither, since "v1v" is absent and the key does not end
                // with "v1", so 1 never matches inside 12.
                if ( ! (key.contains("v" + value.mValueId + "v") || key.endsWith("v" + value.mValueId))) {
                    result = false;
                    break;
                }
            }
            // Every key that holds all the chosen values is added, so choosing only some kinds
            // sums over the rest.
            if (result) {
                Stock stock = entry.getValue();
                count += stock.mStock;
            }
        }
        return count;
    }

    public List<Stock> getStocks(List<Value> values) {
        // Returns an empty list, never null, when there is no stock data; matching works as in
        // getStock.
        List<Stock> stocks = new ArrayList<>();
        if(mRawStock == null)
            return stocks;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean result = true;
            for (Value value : values) {
                if ( ! (key.contains("v" + value.mValueId + "v") || key.endsWith("v" + value.mValueId))) {
                    result = false;
                    break;
                }
            }
            if (result) {
                Stock stock = entry.getValue();
                stocks.add(stock);
            }
        }
        return stocks;
    }
    public int getStock() {
        int count = 0;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            count += entry.getValue().mStock;
        }
        return count;
    }

    /**
     * True when no kind has more than one value, which includes having no kinds; it builds the
     * cached kinds through getKinds.
     */
    public boolean allKindsHasOneSKU() {
        for (Kind kind : getKinds()) {
            if (kind.getValues().size() > 1) {
                return false;
            }
        }
        return true;
    }

    public class Kind {

        private String mKindId;

        public String mKindName;

        /**
         * Filled by prepare in the order the ids appear in mRawId; getValues returns this list
         * itself.
         */
        private List<Value> mValues = new ArrayList<Value>();

        private Kind(String kindId, String kindName) {
            mKindId = kindId;
            mKindName = kindName;
        }

        public List<Value> getValues() {
            return mValues;
        }
    }

    /**
     * mValueId is the id that the stock lookups match against the "v<id>" segments of stock keys.
     */
    public class Value {

        public Kind mKind;

        public long mValueId;

        public String mValueName;

        private Value(Kind kind, long valueId, String valueName) {
            mKind = kind;
            mValueId = valueId;
            mValueName = valueName;
        }
    }

    public class Stock {
        @SerializedName("sku_id")@Expose
        public int mId;

        @SerializedName("price")@Expose
        public int mPrice;

        @SerializedName("stock")@Expose
        public int mStock;

        @SerializedName("commission")@Expose
        public int mCommission;

        @Expose
        public String promotion;

        @SerializedName("origin_price")@Expose
        public int mPriceOrig;

        @Expose
        public int promotion_price;

        @Expose
        public boolean is_pocket_money;

        @SerializedName("pintuan_price")
        public int mPintuanPrice;

        @SerializedName("pintuan_promotion_price")
        public int pintuan_promotion_price;
    }

    public static class SKUParam {
        public int vid1;
        public int vid2;
    }
}
