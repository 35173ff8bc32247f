/*
 * Holds shipment data parsed from JSON: the company and out_sid values, a list of ShipmentState
 * entries, the shipped items, logistics notices, company phones, complaint text and link, receiver
 * info and several optional nested objects. hasModifyShipCodeFeature is its only logic and turns
 * the presence of modify_ship_code_url into a flag.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShipmentState;

import java.util.List;

public class ShipmentDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("shipment_details")
    public List<ShipmentState> mDetail;

    @Expose
    @SerializedName("order_items")
    public List<ShipmentOrderItem> mOrderItems;

    @Expose
    @SerializedName("logistics_notice")
    public List<LogisticsNotice> mLogisticsNotice;

    @Expose
    @SerializedName("out_sid")
    public String mOutId;

    /**
     * A primitive boolean, so it is false when header_hidden is absent.
     */
    @Expose
    @SerializedName("header_hidden")
    public boolean mHeaderHidden;

    /**
     * A JSON array of strings; it stays null, not empty, when the key is missing.
     */
    @Expose
    @SerializedName("company_phones")
    public List<String> mCompanyPhones;

    @Expose
    @SerializedName("logistics_complain")
    public String mLogisticsComplain;

    @Expose
    @SerializedName("logistics_complain_url")
    public String mLogisticsComplainUrl;

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    @Expose
    @SerializedName("receiver_info")
    public ReceiverInfo mReceiverInfo;

    /** 修改收货码的页面，为空时不提供修改 */
    @Expose
    @SerializedName("modify_ship_code_url")
    public String modify_ship_code_url;

    @Expose
    @SerializedName("express_box")
    public ExpressBox mExpressBox;

    @Expose
    @SerializedName("member_card")
    public ShipmentMemberCard mMemberCard;

    @Expose
    @SerializedName("subscribe_wechat")
    public ShipmentSubscribeWechat mSubscribeWechat;

    public boolean hasModifyShipCodeFeature() {
        // Both a null and an empty URL give false; any non-empty string, even one holding only a
        // space (length 1), gives true.
        return modify_ship_code_url != null && modify_ship_code_url.length() > 0;
    }

    /**
     * Holds the receiver's title, phone and address as strings read from the receiver_info object.
     */
    public static class ReceiverInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("phone")
        public String phone;

        @Expose
        @SerializedName("address")
        public String address;
    }

    public ShipmentDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
