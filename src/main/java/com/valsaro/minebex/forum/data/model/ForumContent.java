/*
 * Gson model holding a title and a body text, bound to the title and text keys.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ForumContent extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("text")
    public String mText;
}
