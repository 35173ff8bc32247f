/*
 * Top-level response of the order list request: a success flag, a message, and the page data read
 * from the data key.
 */
package com.valsaro.minebex.captain.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainOrderListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public CaptainOrderListData mCaptainOrderListData;
}
