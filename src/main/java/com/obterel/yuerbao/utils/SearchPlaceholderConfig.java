/*
 * Gson model for the search placeholder text from a config payload.
 */
package com.obterel.yuerbao.utils;

import com.google.gson.annotations.SerializedName;

public class SearchPlaceholderConfig {
    @SerializedName("yuer_quaner_search_placeholder")
    public String placeholder;

}
