/*
 * Holds one page of knowledge entries for a label, with the stage and keyword sent alongside;
 * getList passes the wikis list to the BridgePageModel paging base unchanged, null when that key
 * is absent.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumLabelKnowledgeData extends BridgePageModel<ForumLabelKnowledgeItem> {

    @SerializedName("stage")
    public String mStage;
    @SerializedName("keyword")
    public String mKeyword;
    @SerializedName("wikis")
    public List<ForumLabelKnowledgeItem> mWikis;

    @Override
    public List<ForumLabelKnowledgeItem> getList() {
        return mWikis;
    }
}
