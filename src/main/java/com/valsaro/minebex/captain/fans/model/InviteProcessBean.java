/*
 * Gson model of the invite-fans progress bar. It holds a title and subtitle, a fill percentage,
 * the end labels and the current count as text, plus the invite button data.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.InviteFansButton;

/**
 * 邀请粉丝进度条
 */
public final class InviteProcessBean {

    @SerializedName("process_title")
    public String processTitle;

    /**
     * Parsed as an int, unlike the count fields, which are kept as strings for display.
     */
    @SerializedName("bar_percent")
    public int barPercent;

    @SerializedName("min_num")
    public String minNum;

    @SerializedName("max_num")
    public String maxNum;

    @SerializedName("real_num_text")
    public String realNumText;

    @SerializedName("sub_process_title")
    public String subProcessTitle;

    // 邀请粉丝
    @SerializedName("ads_info")
    public InviteFansButton.InviteButtonData adsInfo;
}
