/*
 * Paged response holding the daily_reads array; getList returns an immutable empty list instead of
 * null when the field is absent, so callers can iterate without a null check.
 */
package com.valsaro.minebex.forum.yuer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyReadResult extends PageModel<DailyReadDay> {

    @Expose
    @SerializedName("daily_reads")
    public ArrayList<DailyReadDay> mDailyReads;

    @Override
    public List<DailyReadDay> getList() {
        return mDailyReads == null ? Collections.<DailyReadDay>emptyList() : mDailyReads;
    }
}
