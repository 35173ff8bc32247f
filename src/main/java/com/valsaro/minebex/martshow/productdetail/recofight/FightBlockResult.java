/*
 * Gson-mapped reply model whose JSON keys bind to the public fields; as a FightGroupEntry it hands
 * back the parsed mType and mGroupCode values unchanged.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightBlockResult extends MineBexBaseModel implements
		FightGroupItem.FightGroupEntry {

	/**
	 * Expected values of mType, compared against by callers; the getter does not check that a
	 * parsed type is one of them.
	 */
	public static final int TYPE_JOIN = 1;
	public static final int TYPE_CREATE = 2;

	@SerializedName("type")
	public int mType;

	@SerializedName("desc")
	public String mDesc;
	@SerializedName("buy_text")
	public String mBuyText;

	@SerializedName("iid")
	public int mIId;

	@SerializedName("price")
	public int mPrice;

	@SerializedName("replace_num")
	public String mReplaceNum;

	@SerializedName("message")
	public String mMessage;
	@SerializedName("group_info")
	public String mGroupInfo;
	@SerializedName("avatar")
	public String mAvatar;
	@SerializedName("group_code")
	public String mGroupCode;

	@SerializedName("limit_num")
	public int mLimitNum;
	
	@Override
	public String getGroupCode() {
		return mGroupCode;
	}

	/**
	 * A reply without a "type" key leaves the int at 0, which matches neither constant.
	 */
	@Override
	public int getType() {
		return mType;
	}

}
