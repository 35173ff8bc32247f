/*
 * Gson-mapped recommended doctor, rendered by `RecomProfessorAdapter` into one row.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class RecomProfessor {

    /**
     * Kept as a string. The adapter hides the count view when it is empty and otherwise colours it
     * red.
     */
    @SerializedName("consult_count")
    public String consultCount;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("hospital")
    public String hospital;

    @SerializedName("good_at")
    public String goodAt;

    @SerializedName("target_url")
    public String targetUrl;

}
