/*
 * Gson-mapped reply. The adapter shows `content` as HTML for type "text" and shows a voice icon
 * for "audio".
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class ReplyInfo {
    @SerializedName("type")
    public String type;

    @SerializedName("content")
    public String content;
}
