/*
 * Gson model pairing a sales description and a button name and target with a list of avatar
 * strings.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 拼团分享信息头像
 */
public class PintuanAvatar extends MineBexBaseModel implements BizModel2 {

    @SerializedName("sales_desc")
    public String mSaleInfo;

    @SerializedName("button_name")
    public String mBtnName;

    @SerializedName("button_target")
    public String mBtnTarget;

    @SerializedName("avatars")
    public List<String> mAvatars;

    /**
     * Depends only on the avatar list having at least one entry. The text and button fields may be
     * empty.
     */
    public boolean isValidity() {
        return mAvatars != null && mAvatars.size() != 0;
    }
}
