/*
 * One row of the circle list: either a server card with link, title, count and icon URL, or a
 * locally built fixed entry or divider, told apart by mUiType.
 */
package com.valsaro.minebex.forum.circle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 我的圈子卡片
 */
public class ForumCircleOfHotMomItem extends BaseModel {

    /**
     * View type of the divider row; Integer.MAX_VALUE keeps it apart from the default type 0 that
     * ordinary items carry.
     */
    public final static int TYPE_DIVIDER_LINE = Integer.MAX_VALUE;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("title")
    public String mTitle;

    /**
     * -1 means no count was sent; the adapter shows no badge for any value up to 0.
     */
    @SerializedName("count")
    public int mCount = -1;

    @SerializedName("icon")
    public String mIconUrl;

    /**
     * Local drawable id; when it is above 0 the adapter shows it instead of loading mIconUrl.
     */
    public int mIconSrcId = -1;

    public int mUiType; //ui渲染类型

    public ForumCircleOfHotMomItem() {
    }

    public ForumCircleOfHotMomItem(String targetUrl, String title, int iconSrcId) {
        mTargetUrl = targetUrl;
        mTitle = title;
        mIconSrcId = iconSrcId;
    }

    public ForumCircleOfHotMomItem(int type) {
        mUiType = type;
    }
}
