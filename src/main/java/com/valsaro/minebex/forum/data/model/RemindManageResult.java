/*
 * Wraps the reminder settings response. Gson fills the list from reminder_lists, and getList
 * returns that same list reference to ListModel callers, or null when the key is absent.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class RemindManageResult extends CommonData implements ListModel<RemindManageBean>{
    @SerializedName("reminder_lists")
    public List<RemindManageBean> mRemindList;
    @SerializedName("notice_text")
    public String mNoticeText;

    @Override
    public List<RemindManageBean> getList() {
        return mRemindList;
    }
}
