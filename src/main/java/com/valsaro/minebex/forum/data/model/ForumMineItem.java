/*
 * Maps one counter on the user's forum page: a type code, a title and a count.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumMineItem extends BridgeBaseModel {

    /**我加入的*/
    public static final int TYPE_JOINED = 1;
    /**我发布的*/
    public static final int TYPE_PUBLISHED = 2;
    /**我回复的*/
    public static final int TYPE_REPLIED = 3;
    /**我的优惠帖(收藏)*/
    public static final int TYPE_COLLECTED = 4;
    /**我参与的活动*/
    public static final int TYPE_PARTICIPATED = 5;

    /**
     * Meant to hold one of the TYPE_ constants, 1 to 5; Gson copies the JSON value as is, so other
     * numbers pass through unchecked.
     */
    @SerializedName("type")
    public int mType;
    @SerializedName("title")
    public String mtitle;
    @SerializedName("count")
    public int mCount;
}
