/*
 * Server reply to a submitted application. success and message decide the toast and whether the
 * screen finishes, and both ids are forwarded in the result event's JSON.
 */
package com.valsaro.minebex.life.module.enter.add;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SubmitShopInfoModel extends MineBexBaseModel
{
    @SerializedName("apply_shop_id")
    public int applyShopId;

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("apply_id")
    public int applyId;
}
