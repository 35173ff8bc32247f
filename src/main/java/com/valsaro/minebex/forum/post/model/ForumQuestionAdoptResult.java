/*
 * Carries only the int comment_id from the response, which is 0 when absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumQuestionAdoptResult extends BaseModel {
    @SerializedName("comment_id")
    public int mCommentId;
}
