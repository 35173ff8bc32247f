/*
 * Carries the token, the reference number and the notice texts returned with an order, on top of
 * the fields inherited from CommonData.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单返回data中的数据
 * 
 */
public class BankGoPayData extends CommonData {

    @Expose
    @SerializedName("token")
    public String mToken;
    @Expose
    @SerializedName("external_ref_number")
    public String mExternalRefNumber;// 后台流水号
    @Expose
    @SerializedName("notice")
    public String mNotice;// 提交宝贝后的提示语
    @Expose
    @SerializedName("third_party_notice")
    public String mThirdNotice;
}
