/*
 * Group-buy avatar strings and a sales description read by Gson, with a validity check.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 拼团头象信息
 */
public class PintuanAvatar extends MineBexBaseModel {

    @SerializedName("avatars")
    public List<String> mAvatars;
    @SerializedName("sales_desc")
    public String mSaleInfo;

    /**
     * True only when mAvatars is non-null and has at least one entry; mSaleInfo plays no part.
     */
    public boolean isValidity() {
        if (mAvatars == null || mAvatars.size() == 0) {
            return false;
        }
        return true;

    }

}
