/*
 * One entry of the babys array in the baby list response, with each field filled from its
 * annotated key.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

public final class BabyItem {

    @SerializedName("nick")
    public String nick;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("baby_id")
    public int babyId;

    @SerializedName("content")
    public String content;

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("chosen")
    public boolean chosen;
}
