/*
 * Gson data holder for the extra data of a trade creation result: a title, the confirm and cancel
 * button labels, and a target, each taken from its JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeCreateExtModel extends MineBexBaseModel implements Serializable {

	@Expose
    @SerializedName("title")
    public String mContent;
    
    @Expose
    @SerializedName("confirm_title")
    public String mConfirm;
    
    @Expose
    @SerializedName("cancel_title")
    public String mCancle;
    
    @Expose
    @SerializedName("target")
    public String mTarget;
}
