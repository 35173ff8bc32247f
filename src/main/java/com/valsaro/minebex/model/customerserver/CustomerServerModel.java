/*
 * Gson result of the customer service lookup: two boolean flags, a message and the cust_uid of the
 * matched account.
 */
package com.valsaro.minebex.model.customerserver;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CustomerServerModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("result")
    public boolean result;
    @SerializedName("message")
    public String message;
    @SerializedName("cust_uid")
    public String custUid;

}
