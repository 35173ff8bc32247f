/*
 * Popup text parsed by Gson: a main message, an array of sub-messages and a button label.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PocketPopInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("pop_message")
    public String popMessage;

    /**
     * A plain array; a missing key leaves it null rather than empty, so check it before iterating.
     */
    @Expose
    @SerializedName("pop_sub_messages")
    public String[] popSubMessages;

    @Expose
    @SerializedName("pop_btn_msg")
    public String popBtnMsg;
}
