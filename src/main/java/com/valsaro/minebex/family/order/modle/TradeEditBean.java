/*
 * Carries an order being edited: item id, retry time, SKU id, quantity, the trade items and the
 * traveller list.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TradeEditBean extends MineBexBaseModel {

    public String mIId;
    public String mRetryTime;
    public String mSkuId;
    public int mNum;
    public List<TradeItemData> mTradeItemDataList;
    /**
     * Uses this package's TravellerInfo (traveller_name, traveller_tel keys), not the nested class
     * in TradeTravellerListResult.
     */
    public List<TravellerInfo> mTravellerInfos;

    /**
     * One trade item: tps_id plus the gmt_used time as a long.
     */
    public static class TradeItemData extends MineBexBaseModel{
        @SerializedName("tps_id")
        public String mTpsId;
        @SerializedName("gmt_used")
        public long mGmtUsed;
    }
}
