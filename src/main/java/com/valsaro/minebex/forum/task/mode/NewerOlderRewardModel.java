/*
 * Response body that Gson fills for the reward popups and the lottery. It holds image, text and
 * button fields for the dialog, plus member_type, choujiang and last_day values. Fields absent
 * from the JSON keep the Java defaults of null, 0 or false.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class NewerOlderRewardModel extends BaseModel {
    @SerializedName("top_img")
    public String mTopImg;
    @SerializedName("content_img")
    public String mContentImg;
    @SerializedName("content_foot")
    public String mContentFoot;
    @SerializedName("button_target_url")
    public String mTarget;
    @SerializedName("button_text")
    public String mButtonText;
    @SerializedName("shell_desc")
    public String mShellDesc;
    @SerializedName("member_type")
    public int mMemberType;
    @SerializedName("choujiang")
    public boolean mIsCanLottery;
    @SerializedName("last_day")
    public boolean mIsLastDay;
    @SerializedName("sub_title")
    public String mSubTitle;
    @SerializedName("title")
    public String mTitle;
}
