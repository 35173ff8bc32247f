/*
 * Response wrapper for a user's experience list, mapping the "wiki_comments" array onto entry
 * models and exposing it through the list interface.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

/**
 * 我的体验列表
 */
public class ForumMyExperienceReqResult extends ForumBaseModel implements BridgeListModel<ForumMyExperienceData> {

    @Expose
    @SerializedName("wiki_comments")
    public List<ForumMyExperienceData> mExperienceList;

    /**
     * Returns the deserialized list itself, which is null when the response has no "wiki_comments"
     * key.
     */
    @Override
    public List<ForumMyExperienceData> getList() {
        return mExperienceList;
    }
}
