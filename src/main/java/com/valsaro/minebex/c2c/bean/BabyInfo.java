/*
 * Gson bean for one baby entry, keyed by baby_id and the owning uid, with birthday, gender, nick
 * and status taken from matching JSON keys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BabyInfo extends MineBexBaseModel
{
    @Expose
    @SerializedName("baby_id")
    public int mBabyId;
    @Expose
    @SerializedName("uid")
    public int mUid;
    /**
     * Kept as an int rather than a boolean, so the JSON number is stored unchanged.
     */
    @Expose
    @SerializedName("is_first_baby")
    public int mIsFirstBaby;
    /**
     * birthday is an int while birthday_text holds a separate string, and neither is derived from
     * the other here.
     */
    @Expose
    @SerializedName("birthday")
    public int mBirthday;
    @Expose
    @SerializedName("birthday_text")
    public String mBirthdayText;
    @Expose
    @SerializedName("gender")
    public int mGender;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("status")
    public int mStatus;
}
