/*
 * Page of top users read from the users key. getList hands that list to PageModel and yields null
 * when the key is absent.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class TopUserInfoResult extends PageModel<TopUserInfo> {
    @Expose
    @SerializedName("users")
    public List<TopUserInfo> mTopUserInfos;

    @Override
    public List<TopUserInfo> getList() {
        return mTopUserInfos;
    }
}
