/*
 * Baby summary read from the baby_info key of the home top response and mapped by Gson.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

public final class BabyInfo2 {

    @SerializedName("czbh")
    public String czbh;

    @SerializedName("czbh_target_url")
    public String czbhTargetUrl;

    /**
     * This is a primitive int, so a missing key becomes 0 rather than null; babyType behaves the
     * same way.
     */
    @SerializedName("baby_count_cnt")
    public int babyCountCnt;

    @SerializedName("baby_type")
    public int babyType;

    @SerializedName("height_text")
    public String heightText;

    @SerializedName("weight_text")
    public String weightText;

    @SerializedName("edit_baby_target")
    public String editBabyTarget;
}
