/*
 * Gson-mapped reward data for the old-member task: a header image, title and subtitle, content
 * image, button text and target, shell description and flags for lottery eligibility and the last
 * day. It is Serializable so it can go into a bundle.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.io.Serializable;

public class OlderRewardModel extends BaseModel implements Serializable {

    @SerializedName("top_img")
    public String mTopImg;

    @SerializedName("choujiang")
    public boolean mIsCanLottery;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("content_img")
    public String mContentImg;

    @SerializedName("button_text")
    public String mButtonText;

    @SerializedName("shell_desc")
    public String mShellDesc;

    @SerializedName("button_target_url")
    public String mTarget;

    @SerializedName("last_day")
    public boolean mIsLastDay;

    @SerializedName("content_foot")
    public String mContentFoot;

    public int mOperateCode;
}
