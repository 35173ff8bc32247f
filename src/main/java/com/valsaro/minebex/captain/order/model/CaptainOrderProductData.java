/*
 * One product line inside an order, filled by Gson. The JSON key oiid, not oid, maps to mOid. The
 * price is read as an int, while num is kept as a string.
 */
package com.valsaro.minebex.captain.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainOrderProductData extends MineBexBaseModel {
    @SerializedName("oiid")
    public String mOid;
    @SerializedName("iid")
    public String mIid;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("img")
    public String mImg;
    @SerializedName("num")
    public String mNum;
    @SerializedName("sku")
    public String mSku;
    @SerializedName("sku_id")
    public String mSkuId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("refund_status_text")
    public String mRefundStatusText;
    @SerializedName("cms")
    public String mCms;
}
