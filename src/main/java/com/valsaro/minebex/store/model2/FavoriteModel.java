/*
 * Gson-mapped reply of a follow call: success flag, message, the followed shop id or ids, and an
 * integer read from "data".
 */
package com.valsaro.minebex.store.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/*关注*/
public class FavoriteModel extends MineBexBaseModel {

    /**
     * 不关注
     */
    public static final int TYPE_UNFOLLOWED = 0;
    /**
     * 普通关注
     */
    public static final int TYPE_FOLLOWED = 1;
    /**
     * Mutual follow, next to the unfollowed (0) and plain-followed (1) codes above.
     */
    public static final int TYPE_COFOLLOWED = 2;

    @SerializedName("success")
    @Expose
    public boolean mSuccess;
    @SerializedName("message")
    @Expose
    public String mMessage;
    @SerializedName("following_uid")
    @Expose
    public String mFollowingUid;//	string	店铺id
    /**
     * Plural counterpart of mFollowingUid, kept as one raw string rather than a list.
     */
    @SerializedName("following_uids")
    @Expose
    public String mFollowingUids;
    @SerializedName("data")
    @Expose
    public int mData;
}
