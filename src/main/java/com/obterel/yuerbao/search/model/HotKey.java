/*
 * Hot keyword with a display title, a target string and an int type, read by Gson or built from a
 * bare keyword.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;

public final class HotKey {
    @SerializedName("title")
    public String title;

    @SerializedName("target")
    public String target;

    /**
     * Only the title is set, so target stays null and type stays 0.
     */
    public HotKey(String keyword) {
        title = keyword;
    }

    @SerializedName("type")
    public int type;
}
