package com.valsaro.minebex.baby.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Result of minebex.user.baby.get; the list has the same shape as the "baby_list" the update
 * request sends.
 */
public class BabyProfileList extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("baby_list")
    public List<BabyProfile> mBabyProfiles;

    /**
     * 0 备孕, 1 备孕, 2 怀孕, 3 有宝宝
     */
    @Expose
    @SerializedName("baby_status")
    public int mBabyStatus;

    @Expose
    @SerializedName("baby_status_text")
    public String mBabyStatusText;
}
