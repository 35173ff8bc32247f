/*
 * Pairs a theme block read from theme_show with a type string. ThemeGroup adds no members to
 * MartShowFirstPageCompactActItem, and because it is static nested, Gson can create it without an
 * enclosing instance.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActItem;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ChannelThemeGroups extends MineBexBaseModel {
    @Expose
    @SerializedName("theme_show")
    public ThemeGroup theme;

    @Expose
    @SerializedName("type")
    public String mType;

    public static class ThemeGroup extends MartShowFirstPageCompactActItem{
    }
}
