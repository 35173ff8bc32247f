/*
 * Groups a product's cross-border data read from separate JSON keys: shipping details, a tax info
 * block and a tax description text.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtOverseaInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;

    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;

    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    public static class PdtShipInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("country_icon")
        public String countryIcon;
        @Expose
        @SerializedName("shipment_desc")
        public String shipmentDesc;
        @Expose
        @SerializedName("buy_from")
        public String buyFrom;
    }

    /**
     * 跨境购力度展示
     * url	否	string	跳转地址
     * price	否	number	力度价格
     * delete_price	否	number	删除线价格
     * price_tip	否	string	手写力度提示(优先级更高)
     * desc	否	string	力度提示说明
     */
    public static class TaxInfo extends MineBexBaseModel {
        @SerializedName("url")
        public String mUrl;

        /**
         * The float prices stay 0 when their keys are absent, so a zero price looks the same as a
         * missing one.
         */
        @SerializedName("delete_price")
        public float mDeletePrice;

        @SerializedName("price")
        public float mPrice;

        @SerializedName("price_tip")
        public String mPriceTip;

        @SerializedName("desc")
        public String mDesc;
    }
}
