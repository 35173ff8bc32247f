/*
 * Reply to the share-create call: a success flag with an error message, and the image, link, title
 * and subtitle that ShareDialog passes to the share builder.
 */
package com.valsaro.minebex.member.cashandcoupon.sharedialog;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareCreateModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("img")
    public String mImg;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("title")
    public String mTitle;//标题
    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public int mData;

}
