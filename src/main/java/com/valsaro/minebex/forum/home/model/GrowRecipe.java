/*
 * Recipe scene of the home top response, holding a subject, an age-fit description and an image,
 * all as strings.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

public final class GrowRecipe {

    @SerializedName("subject")
    public String subject;

    @SerializedName("fit_age_desc")
    public String fitAgeDesc;

    @SerializedName("img")
    public String img;
}
