/*
 * Winners list response with a count and a success flag.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 中奖名单返回对象
 */
public class WinnerList extends MineBexBaseModel {

    @SerializedName("fightgroup_winners")
    public List<FightUser> mFightWinners;

    public int count;

    public boolean success;
}
