/*
 * Author record used by SearchExpItem, holding a nickname, avatar, uid and life_cycle text, read
 * by Gson.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class User extends BaseModel {
    //用户昵称
    @SerializedName("nick")
    public String mNick;
    //用户头像
    @SerializedName("avatar")
    public String mAvatar;
    //用户id
    @SerializedName("uid")
    public int mUid;
    //用户生命周期
    @SerializedName("life_cycle")
    public String mLifeCycle;
}
