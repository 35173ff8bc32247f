/*
 * One page of theme items as Gson fills it from theme_items and has_more. getList hands the items
 * to code that works through ListModel, and it returns null when the JSON had no theme_items.
 */
package com.valsaro.minebex.family.theme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class ThemeListResult extends PagedModel implements ListModel<ThemeListItem> {
    @Expose
    @SerializedName("theme_items")
    public List<ThemeListItem> mThemeItems;
    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    @Override
    public List<ThemeListItem> getList() {
        return mThemeItems;
    }
}
