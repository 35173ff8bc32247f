/*
 * Gson model for one recipe post, holding a subject, a post id and a nested recipe detail with
 * ingredients, an image and a time.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 营养单 图文单元
 */
public class RecipePostItem {

    @Expose
    @SerializedName("subject")
    public String subject;

    @Expose
    @SerializedName("post_id")
    public String postId;

    @Expose
    @SerializedName("recipe")
    public RecipeDetail recipe;

    /**
     * Recipe details are plain strings, and the time is not parsed into a number or date.
     */
    public static class RecipeDetail {
        @Expose
        @SerializedName("ingredients")
        public String ingredients; //用料

        @Expose
        @SerializedName("img")
        public String img;

        @Expose
        @SerializedName("time")
        public String time;
    }
}
