/*
 * Gson model holding the user list parsed from the shield_users key.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 屏蔽用户列表
 */
public class IMShieldUserList extends MineBexBaseModel {

    /**
     * Null if the JSON omits this key, so check before iterating.
     */
    @SerializedName("shield_users")
    @Expose
    public List<IMShieldUser> mShieldUsers;

}
