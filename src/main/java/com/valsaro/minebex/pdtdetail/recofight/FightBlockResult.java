/*
 * Gson-mapped result for a group-buy block; through FightGroupable it exposes its server-sent type
 * and group code so it can be handled alongside RecoFight entries.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightBlockResult extends MineBexBaseModel implements FightGroupable {

    /**
     * The server's "type" value is meant to be one of these two constants, and RecoFight reports
     * TYPE_JOIN unconditionally.
     */
    public static final int TYPE_JOIN = 1;
    public static final int TYPE_CREATE = 2;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("limit_num")
    public int mLimitNum;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("buy_text")
    public String mBuyText;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("replace_num")
    public String mReplaceNum;

    /**
     * Raw server value, returned as-is by getType without any check against TYPE_JOIN or
     * TYPE_CREATE.
     */
    @SerializedName("type")
    public int mType;

    @SerializedName("group_info")
    public String mGroupInfo;

    @SerializedName("group_code")
    public String mGroupCode;

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public String getGroupCode() {
        return mGroupCode;
    }
}
