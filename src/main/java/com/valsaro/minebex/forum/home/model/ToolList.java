/*
 * Gson target for a tool list, where getDailyReadList replaces a missing reads array with an empty
 * list so callers never get null.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具列表
 *
 */
public class ToolList extends BaseModel {

    @SerializedName("tool_items")
    public List<ToolItem> mTools;

    @SerializedName("reads")
    private List<Object> mDailyReadList;

    public List<Object> getDailyReadList() {
        // The empty list is created once and stored, so later calls return the same instance.
        if (mDailyReadList == null) {
            mDailyReadList = new ArrayList<>(0); //给个空数组
        }
        return mDailyReadList;
    }
}
