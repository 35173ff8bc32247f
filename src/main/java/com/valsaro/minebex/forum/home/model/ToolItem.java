/*
 * One tool-grid entry from the home top response, with each field filled from its annotated key.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

public final class ToolItem {

    /**
     * This static field is not final, so any code can change its value for the whole class.
     */
    public static int DEFAULT_VALUE = 1;

    @SerializedName("img")
    public String img;

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("need_login")
    public boolean needLogin;
}
