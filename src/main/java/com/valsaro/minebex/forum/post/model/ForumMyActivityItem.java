/*
 * Pairs one activity entry with a my_comment object that is parsed into the promotion item type;
 * either one is null when its key is missing.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionItem;

public class ForumMyActivityItem extends BaseModel {

    @SerializedName("post_activity")
    public ForumNewActivityItem mPost;

    @SerializedName("my_comment")
    public ForumPromotionItem mComment;
}
