/*
 * Custom item section parsed by Gson; its two helpers report on the parsed title and the has_more
 * flag.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartGroupCustom extends MineBexBaseModel {

    @Expose
    @SerializedName("group_items")
    public List<MartGroupItemModel> mItems;

    @Expose
    @SerializedName("has_more")
    public boolean mMore;

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing or blank "title" gives
     * false.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(mTitle);
    }

    public boolean hasMore() {
        return mMore;
    }
}
