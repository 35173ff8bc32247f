/*
 * Gson model for brand display data: logo, name, sales info and a jump target with its link text.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandDetail extends MineBexBaseModel {
    @SerializedName("logo")
    public String mLogo;
    @SerializedName("name")
    public String mName;
    @SerializedName("sales_info")
    public String mSalesInfo;
    @SerializedName("jump_target")
    public String mJumpTarget;
    @SerializedName("jump_target_text")
    public String mJumpText;
}
