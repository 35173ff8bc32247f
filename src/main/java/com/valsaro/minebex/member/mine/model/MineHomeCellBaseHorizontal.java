/*
 * Wraps a row of default cells, which Gson reads from the JSON array under items.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineHomeCellBaseHorizontal extends MineHomeCellBase {
    @SerializedName("items")
    public List<MineHomeCellDefault> mItems;
}
