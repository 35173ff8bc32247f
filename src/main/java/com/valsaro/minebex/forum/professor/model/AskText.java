/*
 * Gson-mapped pair of an avatar string and a text, read from the "ask_texts" array.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class AskText {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("text")
    public String text;

}
