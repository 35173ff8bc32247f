/*
 * Gson-mapped pocket-money response with a balance, a popup message and a rule URL; the raw action
 * string is private and read only through isAdd.
 */
package com.valsaro.minebex.module.martgroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class PocketModel extends CommonData {

    @SerializedName("action")
    @Expose
    private String mAction;

    @SerializedName("balance")
    @Expose
    public String mBalance;

    @SerializedName("pop_message")
    @Expose
    public String mPopMessage;

    @SerializedName("rule_url")
    @Expose
    public String mRuleUrl;

    /**
     * 是否是添加操作
     */
    public boolean isAdd(){
        // A null action yields false.
        return "add".equals(mAction);
    }
}
