/*
 * Gson data holder that maps six JSON keys to public fields through @SerializedName; @Expose marks
 * each field for Gson serialization and deserialization when exposure filtering is enabled.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToolCommonUser extends MineBexBaseModel {
    @SerializedName("avatar")
    @Expose
    public String mAvatar;
    @SerializedName("is_hot_mom")
    @Expose
    public boolean mIsHotMom;
    @SerializedName("hot_mom_target")
    @Expose
    public String mHotMomTarget;
    @SerializedName("life_cycle")
    @Expose
    public String mLifeCycle;
    @SerializedName("nick")
    @Expose
    public String mNickName;
    @SerializedName("uid")
    @Expose
    public String mUid;
}
