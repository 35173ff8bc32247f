/*
 * Gson model of an IM user's profile. It holds uid, nickname, avatar, introduction and
 * verification text as strings, plus integer fields for official status, verification type, seller
 * type and whether the seller sub-account is open.
 */
package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *IM用户信息
 */
public class IMUserInfo {

    /**
     * Unlike the other models here, this class does not extend MineBexBaseModel.
     */
    @Expose
    @SerializedName("uid")
    public String uid;

    //nick_name
    @Expose
    @SerializedName("nick")
    public String nick;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    //是否官方机构
    @Expose
    @SerializedName("is_official")
    public int isOfficial;

    //认证类型
    @Expose
    @SerializedName("verification_type")
    public int verificationType;

//    认证的文本内容
    @Expose
    @SerializedName("verification_text")
    public String verificationText;

    //用户介绍
    @Expose
    @SerializedName("introduce")
    public String introduce;

    /**
     * Stored as an int, like isOfficial, so a key missing from the JSON leaves it at Java's
     * default of 0.
     */
    @Expose
    @SerializedName("sell_user_type")
    public int sellUserType;

    @Expose
    @SerializedName("seller_sub_account_open")
    public int sellerSubAccountOpen;

}
