/*
 * Payment result carrying a group code and a member status read from "group_code" and
 * "member_status".
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class PayResult extends CommonData {
    /**
     * mMemberStatus is compared against these three values; 0, which Gson leaves when the key is
     * absent, matches none of them.
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;
    public static final int MEMBER_STATUS_FAILED = 3;

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("member_status")
    public int mMemberStatus;
}
