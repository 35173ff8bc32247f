/*
 * One notice entry parsed by Gson, holding a group code, an avatar, two message lines and an item
 * image; the analytics id overrides only delegate to the base model.
 */
package com.valsaro.minebex.martshow.fighttoast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToastItem extends MineBexBaseModel {

    @Expose
    @SerializedName("group_code")
    public String mToken;

    @SerializedName("item_img")
    public String mItemImg;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("message_1")
    public String mMassage1;

    @Expose
    @SerializedName("message_2")
    public String mMassage2;

    @Override
    public String analyseId() {
        return super.analyseId();
    }

    @Override
    public String analyseIdName() {
        return super.analyseIdName();
    }
}
