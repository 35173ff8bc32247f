/*
 * Holds only the comment id string read from comment_id, on top of the bridge base model.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class YuerQuestionThankResult extends BridgeBaseModel {

    @SerializedName("comment_id")
    public String mCommentId;
}
