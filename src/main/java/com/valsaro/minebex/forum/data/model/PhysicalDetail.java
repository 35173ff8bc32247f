/*
 * One scheduled check-up entry: a schedule time, a done flag, title texts and content items. It
 * offers its contents to list code through ListModel and names itself for tracking through
 * analyseIdName and analyseId.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PhysicalDetail extends MineBexBaseModel implements ListModel<ForumContent> {

    /**
     * The values mDone can take.
     */
    public static final int STATUS_UNDO = 0;
    public static final int STATUS_DONE = 1;

    @SerializedName("gmt_schedule")
    public int mGmtSchedule;

    @SerializedName("done")
    public int mDone;

    @SerializedName("content")
    public List<ForumContent> mContent;

    @SerializedName("time_id")
    public String mTimeId;

    //副标题
    @SerializedName("desc")
    public String mDesc;

    //标题
    @SerializedName("name")
    public String mName;

    /**
     * 该项检查是否已经完成
     */
    public boolean hasDone() {
        // Any value other than 1, including a missing field that stays 0, counts as not done.
        return mDone == STATUS_DONE;
    }

    @Override
    public List<ForumContent> getList() {
        return mContent;
    }

    /**
     * This name and analyseId form a pair, so the key "physical_id" is always sent with mTimeId as
     * its value.
     */
    @Override
    public String analyseIdName() {
        return "physical_id";
    }

    @Override
    public String analyseId() {
        return mTimeId;
    }
}
