/*
 * One page of comments with its page number and a total count kept as the raw string.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCommentList extends MineBexBaseModel {

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("count")
    @Expose
    public String mCount;

    @SerializedName("comments")
    @Expose
    private List<ToutiaoComment> mComments;

    /**
     * Stores an empty list in place of a missing comments key, so the result is never null and
     * stays the same object across calls.
     */
    public List<ToutiaoComment> getComments(){
        if(mComments == null){
            mComments = new ArrayList<>(0);
        }
        return mComments;
    }
}
