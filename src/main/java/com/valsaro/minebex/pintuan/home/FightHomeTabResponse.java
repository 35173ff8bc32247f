/*
 * Gson model whose only field takes the list under the JSON key "fight_group_today_v3"; Gson
 * leaves it null when that key is absent.
 */
package com.valsaro.minebex.pintuan.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.pintuan.model.FightHomeTab;

import java.util.List;

public class FightHomeTabResponse {
    @Expose
    @SerializedName("fight_group_today_v3")
    public List<FightHomeTab> fightGroupToday;
}
