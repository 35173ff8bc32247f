/*
 * Paged Gson result that lists recommended users grouped by tag name; getList returns those tag
 * groups as the page's items.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class InviteToAnswerListResult extends PageModel<InviteToAnswerListResult.RecommendTag> {
    @SerializedName("tag_recommend_users")
    public List<RecommendTag> tagRecommendUsers;

    /**
     * Replaces a missing "tag_recommend_users" array with an empty list and stores it, so every
     * call returns the same non-null list.
     */
    @Override
    public List<RecommendTag> getList() {
        if (tagRecommendUsers == null) {
            tagRecommendUsers = new ArrayList<>(0);
        }
        return tagRecommendUsers;
    }

    public static final class RecommendTag {
        @SerializedName("tag_name")
        public String tagName;

        @SerializedName("recommend_users")
        public List<RecommendUser2> recommendUsers;
    }

    public static final class TagLabel {
        public String label;
    }

    public static final class RecommendUser2 {
        @SerializedName("uid")
        public int userId;

        /**
         * This JSON key is camelCase, unlike the snake_case keys around it.
         */
        @SerializedName("hasInvited")
        public boolean hasInvited;

        @SerializedName("nick")
        public String nickname;

        @SerializedName("avatar")
        public String avatarUrl;

        @SerializedName("desc")
        public String description;
    }
}
