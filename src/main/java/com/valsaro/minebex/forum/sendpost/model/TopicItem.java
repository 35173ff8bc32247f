/*
 * Gson-mapped topic with an id, name and image URL that also serves as a SendItem of type 2.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;

public final class TopicItem implements SendItem {
    @SerializedName("topic_id")
    public int topicId;

    @SerializedName("name")
    public String name;

    @SerializedName("img")
    public String imageUrl;

    @Override
    public int getItemType() {
        return 2;
    }
}
