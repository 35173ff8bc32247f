/*
 * Gson model of one recommended group entry shown in a list, exposed as a FightGroupEntry whose
 * type is fixed and whose group code is the "token" value.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RecoFight extends MineBexBaseModel implements FightGroupItem.FightGroupEntry {

	@Expose
	@SerializedName("avatar")
	public String mAvatar;
	@Expose
	@SerializedName("nick")
	public String mNick;
	
	@SerializedName("address")
	public String address;

	@Expose
	@SerializedName("gmt_begin")
	public long mBegin;

	@Expose
	@SerializedName("require_num")
	public int mRequireNum;

	@Expose
	@SerializedName("group_users_count")
	public int mGroupUserCount;

	@Expose
	@SerializedName("is_leader")
	public boolean isLeader;
	
	@Expose
	@SerializedName("token")
	public String mtoken;
	
	@Expose
	@SerializedName("gmt_end")
	public long mEnd;
	
	@SerializedName("num_left_desc")
	public String numLeftDesc;
	
	@SerializedName("button_tip")
	public String buttonTip;

	/**
	 * Fixed at 1, the same value as FightBlockResult.TYPE_JOIN, so every entry of this class
	 * reports that type whatever the payload holds.
	 */
	@Override
	public int getType() {
		return 1;
	}

	/**
	 * The group code comes from the "token" key, not a "group_code" key as in FightBlockResult.
	 */
	@Override
	public String getGroupCode() {
		return mtoken;
	}

}
