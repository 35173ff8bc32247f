/*
 * Gson-parsed page holding today and tomorrow mart show lists, each with its own title, plus
 * paging fields and a has_more flag. A missing list stays null rather than empty.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaHomeCateBrandModel extends MineBexBaseModel{

    @SerializedName("today_martshows")
    public List<OverseaMartShow> mTodayMartshows;
    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("count")
    public int mCount;
    @SerializedName("today_title")
    public String mTodayTitle;
    /**
     * Reads as false when the key is absent, so callers stop paging.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("tomorrow_martshows")
    public List<OverseaMartShow> mTomorrowMartshows;
    @SerializedName("tomorrow_title")
    public String mTomorrowTitle;

    public OverseaHomeCateBrandModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
