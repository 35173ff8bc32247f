/*
 * Pairs an activity post with the user's own comment on it, as one entry of the
 * ForumMyActivityData page.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionItem;

public class ForumMyActivityItem extends BridgeBaseModel{
    @SerializedName("post_activity")
    public ForumNewActivityItem mPost;
    @SerializedName("my_comment")
    public ForumPromotionItem mComment;
}
