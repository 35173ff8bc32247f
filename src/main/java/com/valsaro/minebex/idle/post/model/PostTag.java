/*
 * Named tag with an int color, both Gson-mapped; the constructor sets only the name, so color
 * stays 0.
 */
package com.valsaro.minebex.idle.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PostTag extends MineBexBaseModel{

    @SerializedName("name")
    public String  name;

    @SerializedName("color")
    public int color;

    public PostTag(String name) {
        this.name = name;
    }
}
