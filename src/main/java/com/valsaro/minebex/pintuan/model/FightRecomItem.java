/*
 * Gson-mapped recommendation entry with a code, two message texts, an avatar and an item image.
 * The id hooks simply defer to MineBexBaseModel.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightRecomItem extends MineBexBaseModel{

    @Expose
    @SerializedName("group_code")
    public String mToken;

    @Expose
    @SerializedName("message_1")
    public String mMassage1;

    @Expose
    @SerializedName("message_2")
    public String mMassage2;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("item_img")
    public String mItemImg;

    public FightRecomItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both overrides only call super, so the results match the base model's.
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
