/*
 * Decodes a keyword's knowledge-entry page, and getList gives the "wikis" array to the PageModel
 * paging contract, returning null if that key is absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ForumLabelKnowledgeData extends PageModel<ForumLabelKnowledgeItem> {
    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("stage")
    public String mStage;

    @SerializedName("wikis")
    public List<ForumLabelKnowledgeItem> mWikis;

    @Override
    public List<ForumLabelKnowledgeItem> getList() {
        return mWikis;
    }
}
