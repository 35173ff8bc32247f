/*
 * One moment thumbnail on a profile, with id, image, display price and moment id. The constants
 * name type code 1 for C2C and 2 for mall, and mType and mRedirectType are ints that stay 0 when
 * their keys are absent.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProfileMomentItem extends MineBexBaseModel {
    public static final  int TYPE_C2C = 1;
    public static final  int TYPE_MALL = 2;

    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("moment_id")
    public int mMomentId;
	@Expose
	@SerializedName("redirect_type")
	public int mRedirectType;
	@Expose
	@SerializedName("type")
    public int mType;
}
