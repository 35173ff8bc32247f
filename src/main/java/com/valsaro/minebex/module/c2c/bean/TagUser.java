package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A person suggested as a tag (TagItem.mUsers), also kept in table_people as a recent choice.
 */
public class TagUser extends MineBexBaseModel {

    /**
     * 用户ID
     */
    @Expose
    @SerializedName("uid")
    public int id;

    /**
     * 用户名称
     */
    @Expose
    @SerializedName("nick")
    public String nickName;

    /**
     * 用户头像
     */
    @Expose
    @SerializedName("avatar")
    public String avatar;

    /**
     * 认证信息
     */
    @Expose
    @SerializedName("verification_text")
    public String authInfo;

    /**
     * 认证类型，0 不显示认证标识
     */
    @Expose
    @SerializedName("verification_type")
    public int authIcon;

}
