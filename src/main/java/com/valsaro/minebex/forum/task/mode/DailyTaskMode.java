/*
 * Holds Gson-mapped daily task data: a task count, a progress hint and a description.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class DailyTaskMode extends BaseModel {
    @SerializedName("daily_task_count")
    public int mTaskCount;

    @SerializedName("task_progress_hint")
    public String mTaskProgressHint;

    @SerializedName("task_desc")
    public String mDesc;
}
