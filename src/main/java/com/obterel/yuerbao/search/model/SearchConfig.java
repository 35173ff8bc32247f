/*
 * Search page setup read from JSON: tab labels, a keyword, hint text and a list of HotKey entries.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

/**
 * No defaults are assigned, so any key missing from the JSON leaves its field null.
 */
public class SearchConfig extends BaseModel {
    //tabs
    @SerializedName("tabs")
    public String[] mTabs;

    //关键词
    @SerializedName("keyword")
    public String mKeyword;


    //搜索提示语
    @SerializedName("desc")
    public String mDesc;

    // 返回热词
    @SerializedName("hot_keywords")
    public ArrayList<HotKey> mHotKeyList;
}
