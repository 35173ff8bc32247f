/*
 * Draw dialog text parsed by Gson: three message strings plus a can_recharge flag held as an int.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PocketFeeInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("draw_message")
    public String drawMessage;

    @Expose
    @SerializedName("draw_sub_message")
    public String drawSubMessage;

    @Expose
    @SerializedName("draw_btn_msg")
    public String drawBtnMsg;

    /**
     * Kept as an int, so readers compare numbers rather than booleans; an absent key gives 0.
     */
    @Expose
    @SerializedName("can_recharge")
    public int canRecharge;
}
