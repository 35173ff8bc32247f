/*
 * Page of unanswered questions: the posts key fills mWaitAnswerList, which getList hands to the
 * paging base class. mDefaultDesc holds a fallback description that default_desc replaces when the
 * response includes it.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：待解决问题_Model
 */
public class WaitAnswerModel extends PageModel {
    @SerializedName("default_desc")
    public String mDefaultDesc = "暂无待解决问题";

    @SerializedName("posts")
    public ArrayList<ForumPostData> mWaitAnswerList;

    /**
     * Returns the list as it was deserialized, so it is null when posts is absent.
     */
    @Override
    public List getList() {
        return mWaitAnswerList;
    }

}
