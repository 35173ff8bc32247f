/*
 * Base user model that Gson fills from the nick, uid and avatar fields; ToutiaoAccount extends it
 * with subscription data.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToutiaoUser extends MineBexBaseModel {
    @Expose
    @SerializedName("nick")
    public String mNickName;

    @Expose
    @SerializedName("uid")
    public long mUid;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;
}
