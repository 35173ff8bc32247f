/*
 * Gson model of one recommended group entry: avatar, two message lines and the group code stored
 * in mToken.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightRecomItem extends MineBexBaseModel{

    /**
     * 头像url
     */
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("message_1")
    public String mMassage1;
    @Expose
    @SerializedName("message_2")
    public String mMassage2;

    /**
     * 拼团id
     */
    @Expose
    @SerializedName("group_code")
    public String mToken;

    /**
     * Both analytics overrides only defer to MineBexBaseModel, so the inherited id name and id are
     * used.
     */
    @Override
    public String analyseIdName() {
        return super.analyseIdName();
    }

    @Override
    public String analyseId() {
        return super.analyseId();
    }
}
