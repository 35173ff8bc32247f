/*
 * Gson model of the lottery reply: an image URL, a target URL with its positive button text, and a
 * cancel URL with its negative button text. The url_content and cancel_content keys carry the two
 * button texts.
 */
package com.obterel.yuerbao.floating.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class LotteryResult extends BaseModel {
    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    @Expose
    @SerializedName("url")
    public String targetUrl;

    @Expose
    @SerializedName("url_content")
    public String positiveButtonText;

    @Expose
    @SerializedName("cancel_url")
    public String negativeTargetUrl;

    @Expose
    @SerializedName("cancel_content")
    public String negativeButtonText;
}
