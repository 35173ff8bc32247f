/*
 * Paged Gson result that holds the timeline stream items plus message and success values.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.Iterator;
import java.util.List;

public class TimeLineResult extends PageModel<StreamItem> {

    @SerializedName("stream_items")
    public List<StreamItem> mTimeLineMoments;


    public String message;

    public boolean success;

    /**
     * Removes, in place, every item whose getItem() is null, so the stored list itself shrinks. A
     * null list is returned as null.
     */
    @Override
    public List<StreamItem> getList() {
        if (mTimeLineMoments != null){
            Iterator<StreamItem> iterator = mTimeLineMoments.iterator();
            while(iterator.hasNext()){
                if (iterator.next().getItem() == null){
                    iterator.remove();
                }
            }
        }
        return mTimeLineMoments;
    }
}
