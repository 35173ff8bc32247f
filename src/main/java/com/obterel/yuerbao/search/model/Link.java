/*
 * Title and target pair read from JSON; FeedItem holds one as its "more" link.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;

public final class Link {
    @SerializedName("title")
    public String title;

    @SerializedName("target")
    public String target;
}
