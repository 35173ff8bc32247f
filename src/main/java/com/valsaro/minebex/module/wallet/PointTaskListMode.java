/*
 * Gson model holding the point tasks parsed from the response's task_lists array.
 */
package com.valsaro.minebex.module.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PointTaskListMode extends MineBexBaseModel {

    @Expose
    @SerializedName("task_lists")
    public List<PointTaskMode> mTasks;

}
