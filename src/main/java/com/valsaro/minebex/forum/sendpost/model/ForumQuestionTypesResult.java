/*
 * Gson response model holding a "tags" list, where each tag carries a String id, an image URL and
 * a display name mapped from snake_case keys.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumQuestionTypesResult extends BaseModel {

    @SerializedName("tags")
    public List<QuestionTypeTag> mTags;

    public static final class QuestionTypeTag {
        @SerializedName("tag_id")
        public String tagId;

        @SerializedName("img")
        public String imageUrl;

        @SerializedName("tag_name")
        public String tagName;
    }
}
