package com.valsaro.minebex.c2c.im.immodel;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models, this does not extend MineBexBaseModel. The int flags are numeric codes
 * from the server, and no values are checked here.
 */
public class IMUserProfile {

    @Expose
    @SerializedName("uid")
    public String uid;          //用户id
    @Expose
    @SerializedName("avatar")
    public String avatar;       //用户头像
    @Expose
    @SerializedName("nick")
    public String nick;         //昵称
    @Expose
    @SerializedName("seller_sub_account_open")
    public int sellerSubAccountOpen;    //用户是否开通客服子账户
    @Expose
    @SerializedName("introduce")
    public String introduce;        //自我介绍
    @Expose
    @SerializedName("is_official")
    public int isOfficial;          //是否认证店铺
    @Expose
    @SerializedName("verification_text")
    public String verificationText;
    @Expose
    @SerializedName("verification_type")
    public int verificationType;
    @Expose
    @SerializedName("sell_user_type")
    public int sellUserType;        //售卖用户的类型

    public IMUserProfile() {
        Class<Hack> hackClass = Hack.class;
    }
}
