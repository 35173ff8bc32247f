/*
 * Gson model for one entry of RecoFightList. Each field is filled from the JSON key named in its
 * SerializedName annotation, and Expose marks it for Gson instances set to honour that annotation.
 */
package com.valsaro.minebex.module.productdetail.recofight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecoFight extends MineBexBaseModel {
    @Expose
    @SerializedName("require_num")
    public int mRequireNum;
    @Expose
    @SerializedName("group_users_count")
    public int mGroupUserCount;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("gmt_begin")
    public long mBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mEnd;
    @Expose
    @SerializedName("token")
    public String mtoken;
	@Expose
	@SerializedName("is_leader")
	public boolean isLeader;
}
