/*
 * Adds to the shared FightTab fields a tab image read from the JSON key "img" as a TabImage.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.TabImage;

public class FightHomeTab extends FightTab {
    @Expose
    @SerializedName("img")
    public TabImage mImg;
}
