/*
 * Gson model for a point-task list, holding the entries parsed from the "task_lists" JSON array.
 */
package com.valsaro.minebex.mine.wallet;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PointTaskListMode extends MineBexBaseModel {
    @Expose
    @SerializedName("task_lists")
    public List<PointTaskMode> mTasks;

    public PointTaskListMode() {
        Class<Hack> hack = Hack.class;
    }
}
