/*
 * Gson maps the response's "tabs" array into mMineItems; a null or empty list is treated as no
 * data by the activity.
 */
package com.valsaro.minebex.forum.circle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

/**
 * 我的育儿圈
 */
public class ForumCircleOfHotMomData extends BaseModel {

    @SerializedName("tabs")
    public List<ForumCircleOfHotMomItem> mMineItems;
}
