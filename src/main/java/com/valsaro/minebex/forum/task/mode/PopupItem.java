/*
 * Holds one popup entry from JSON: its text and its shell count.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;

public final class PopupItem {

    @SerializedName("content")
    public String content;

    @SerializedName("shell_count")
    public int shellCount;
}
