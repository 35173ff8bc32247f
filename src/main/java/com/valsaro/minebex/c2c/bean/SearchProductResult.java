/*
 * Gson-mapped page of timeline moments under the moments key, returned through getList to the
 * typed PageModel paging base.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class SearchProductResult extends PageModel<TimeLineMoment> {
    @SerializedName("moments")
    @Expose
    public List<TimeLineMoment> mMoments;

    @Override
    public List<TimeLineMoment> getList() {
        return mMoments;
    }
}
