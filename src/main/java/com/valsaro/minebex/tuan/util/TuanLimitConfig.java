/*
 * Gson-mapped config holding the category tab list under "tuanlimit_category_tabs_v790".
 */
package com.valsaro.minebex.tuan.util;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MartShowTab;

import java.util.List;

public class TuanLimitConfig
{
    @SerializedName("tuanlimit_category_tabs_v790")
    public List<MartShowTab> categoryTabs;
}
