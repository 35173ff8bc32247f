/*
 * Header block of the home top response, mapped by Gson. Every field is a string copied from the
 * JSON key named in its annotation, and a missing key leaves that field null.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

public final class BabyHead {

    @SerializedName("background")
    public String background;

    @SerializedName("life_cycle")
    public String lifeCycle;

    @SerializedName("life_cycle_target_url")
    public String lifeCycleTargetUrl;

    @SerializedName("greet")
    public String greet;

    @SerializedName("text_target_url")
    public String textTargetUrl;

    @SerializedName("download_yuerbao_url")
    public String downloadYuerbaoUrl;
}
