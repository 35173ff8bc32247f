/*
 * A Gson model of a promotion heading in three parts.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionTipTitle extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("promotion_title")
    public String mPromotionTitle;
    @SerializedName("main_title")
    public String mMainTitle;

    /**
     * This is true only when StringUtils.isEmpty is false for the title, the main title and the
     * promotion title; if any one is empty, the heading is invalid.
     */
    public boolean isValidity() {
        return (!StringUtils.isEmpty(mTitle) && !StringUtils.isEmpty(mMainTitle) && !StringUtils.isEmpty(mPromotionTitle));
    }
}
