/*
 * Carries the data for the after-sale apply screen: the product, the service types on offer,
 * limits such as leftNum and shippingFee, and a raw reason JsonObject. The four methods read that
 * object through keys built from the status and service type, and three of them add a reason id.
 * This lets one object serve every combination. Each method returns an empty list, an empty string
 * or false when reason is null or the key is absent.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款/退货/换货拉取
 */
public class RefundReasonData extends MineBexBaseModel {
    @Expose
    @SerializedName("order_refund")
    public JsonObject refundInfo;

    @Expose
    @SerializedName("product_info")
    public Product product;

    @Expose
    @SerializedName("service")
    public List<ServiceTypeData> lstService;

    /**
     * Keys inside this object follow the patterns reason_S_T, tips_S_T_R, need_S_T_R and
     * requirements_S_T_R, and each key maps to a JSON array.
     */
    @Expose
    @SerializedName("reason")
    public JsonObject reason;

    @Expose
    @SerializedName("price_edit")
    public int editPrice;

    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;

    @Expose
    @SerializedName("left_num")
    public int leftNum;

    @Expose
    @SerializedName("has_refund")
    public int hasRefund;

    @Expose
    @SerializedName("order_status")
    public String orderStatus;

    public List<JsonObject> getReasons(int iStatus, int iServiceType) {
        List<JsonObject> reasons = new ArrayList<>();
        // Example: status 2 and service type 1 give the key "reason_2_1". Each element of that
        // array must be a JSON object, or getAsJsonObject throws.
        final String reasonKey = String.format("reason_%d_%d", iStatus, iServiceType);
        if (reason != null && reason.has(reasonKey)) {
            JsonArray jaReason = reason.getAsJsonArray(reasonKey);
            for (int i=0, length=jaReason.size(); i<length; ++i) {
                JsonObject jsonObject = jaReason.get(i).getAsJsonObject();
                reasons.add(jsonObject);
            }
        }
        return reasons;
    }

    public String getReasonTips(int iStatus, int iServiceType, int iReason) {
        String key = String.format("tips_%d_%d_%d", iStatus, iServiceType, iReason);
        String tips = "";
        if (reason != null && reason.has(key)) {
            JsonArray jaTips = reason.getAsJsonArray(key);
            if (jaTips.size() > 0) {
                // Only the first element is used; an empty array leaves the result as "".
                tips = jaTips.get(0).getAsString();
            }
        }
        return tips;
    }

    public boolean isNeedUploadImg(int iStatus, int iServiceType, int iReason) {
        String key = String.format("need_%d_%d_%d", iStatus, iServiceType, iReason);
        boolean needUploadImg = false;
        if (reason != null && reason.has(key)) {
            JsonArray jaTips = reason.getAsJsonArray(key);
            if (jaTips.size() > 0) {
                // Example: "need_1_2_3" holding [1] gives true, while [0] or any other number
                // gives false. A non-numeric element throws.
                int iNeedImg = jaTips.get(0).getAsInt();
                needUploadImg = (iNeedImg == 1);
            }
        }
        return needUploadImg;
    }

    public String getUploadImgDesc(int iStatus, int iServiceType, int iReason) {
        String key = String.format("requirements_%d_%d_%d", iStatus, iServiceType, iReason);
        String uploadImgDecs = "";
        if (reason != null && reason.has(key)) {
            JsonArray jaDecs = reason.getAsJsonArray(key);
            for (int i=0, length=jaDecs.size(); i<length; ++i) {
                // Elements are joined with no separator, so ["a","b"] gives "ab".
                uploadImgDecs += jaDecs.get(i).getAsString();
            }
        }
        return uploadImgDecs;
    }
}
