/*
 * Gson maps the task_lists JSON array into this list of PointTaskMode entries, one entry per task.
 */
package com.valsaro.minebex.member.shell.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PointTaskListMode extends MineBexBaseModel {
    @Expose
    @SerializedName("task_lists")
    public List<PointTaskMode> mTasks;
}
