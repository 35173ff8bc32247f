package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Tip bar under the order list: an icon, a text, and a link text that opens target.
 */
public class BottomTipModel extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String mTipIcon;
    @Expose
    @SerializedName("text")
    public String mTipText;
    @Expose
    @SerializedName("click_text")
    public String mTipClickCms;
    @Expose
    @SerializedName("target")
    public String mTipTarget;
}
