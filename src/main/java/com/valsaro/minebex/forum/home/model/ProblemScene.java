/*
 * Growth question card with yes and no option labels, a percent string and a selection
 * description.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 宝宝成长问题
 */

public final class ProblemScene {

    @SerializedName("problem")
    public String problem;

    @SerializedName("option_yes")
    public String optionYes;

    @SerializedName("option_no")
    public String optionNo;

    @SerializedName("percent")
    public String percent;

    @SerializedName("select_desc")
    public String selectDesc;

    /**
     * Defaults to 0 when the key is missing. UpdtaeProblemStatusRequest posts a value under the
     * same grow_id key.
     */
    @SerializedName("grow_id")
    public int growId;
}
