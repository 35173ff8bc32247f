/*
 * Gson model for one beiji block: a trade id, a status string, title and price texts carrying
 * HTML, CMS and button texts, share data, and the top navigation texts of the result page.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

/**
 * @description 贝集信息model
 */
public class BeiJiModel extends MineBexBaseModel {

    @SerializedName("tid")
    public String mTid;//交易id

    @SerializedName("status")
    public String mStatus;//贝集运行状态，有可能为null

    /**
     * Fields ending in HtmlText hold HTML markup as plain strings; rendering them is left to the
     * caller.
     */
    @SerializedName("title_html_text")
    public String mTitleHtmlText;

    @SerializedName("price_html_text")
    public String mPriceHtmlText;

    @SerializedName("cms_desc")
    public String mCmsDesc;

    @SerializedName("button_text")
    public String mButtonText;

    @SerializedName("beiji_share_info")
    public BBShareModel mShareInfo;

    @SerializedName("nav_title_html_text")
    public String mNavTitleHtmlText;//结果页top导航栏提示文字

    @SerializedName("nav_button_text")
    public String mNavButtonText;//结果页top导航栏按钮文字

}
