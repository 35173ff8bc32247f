/*
 * Gson-mapped holder for a single string read from the JSON key "content".
 */
package com.valsaro.minebex.oversea.api.model;

import com.google.gson.annotations.SerializedName;

public final class ContentModel {
    @SerializedName("content")
    public String content;
}
