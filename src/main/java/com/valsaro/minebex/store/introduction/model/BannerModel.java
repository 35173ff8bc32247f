/*
 * Gson-mapped banner entry with an icon URL, a title and a target string; isValidity accepts it
 * only when both title and target are non-empty, whatever the icon holds.
 */
package com.valsaro.minebex.store.introduction.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BannerModel extends MineBexBaseModel {

    @SerializedName("icon_url")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("target")
    public String mTarget;

    public boolean isNeedViewLine;

    public boolean isValidity() {
        if (TextUtils.isEmpty(mTarget) || TextUtils.isEmpty(mTitle)) {
            return false;
        }

        return true;
    }
}
