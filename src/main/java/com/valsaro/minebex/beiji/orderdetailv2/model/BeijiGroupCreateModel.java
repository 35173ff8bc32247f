/*
 * Gson model for the group-creation response: a success flag, a message, and a data object whose
 * only field is the returned beiji_code string; data is null when the key is absent.
 */
package com.valsaro.minebex.beiji.orderdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BeijiGroupCreateModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public DataBean data;

    public static class DataBean extends MineBexBaseModel{

        @SerializedName("beiji_code")
        public String beijiCode;

    }
}
