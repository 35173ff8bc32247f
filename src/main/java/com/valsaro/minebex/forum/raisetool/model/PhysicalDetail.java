/*
 * One physical check item parsed by Gson, which also acts as a list model whose items are its
 * content entries and whose id is its time_id.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PhysicalDetail extends MineBexBaseModel implements ListModel<ForumContent> {

    //0:未完成
    public static final int STATUS_UNDO = 0;
    //1:已完成
    public static final int STATUS_DONE = 1;
    @SerializedName("time_id")
    public String mTimeId;

    @SerializedName("name")
    public String mName;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("content")
    public List<ForumContent> mContent;

    @SerializedName("done")
    public int mDone;

    @SerializedName("gmt_schedule")
    public int mGmtSchedule;

    /**
     * Only a done value of exactly 1, the value of STATUS_DONE, counts as done; 0 or any other
     * number reads as not done.
     */
    public boolean hasDone(){
       return mDone == 1;
    }

    @Override
    public List<ForumContent> getList() {
        return mContent;
    }

    @Override
    public String analyseIdName() {
        // The id is sent under the name physical_id and paired with the time id from analyseId.
        return "physical_id";
    }

    @Override
    public String analyseId() {
        return mTimeId;
    }
}
