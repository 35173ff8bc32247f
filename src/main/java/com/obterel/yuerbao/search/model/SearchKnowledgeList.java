/*
 * Paged result of the knowledge search, which SearchKnowledgeRequest asks for, with the echoed
 * keyword and stage.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class SearchKnowledgeList extends PageModel<SearchKnowledgeItem> {

    @SerializedName("wikis")
    public List<SearchKnowledgeItem> mWikis;

    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("stage")
    public String mStage;

    /**
     * Hands the paging base class the wikis list, which stays null if the response lacks that key.
     */
    @Override
    public List<SearchKnowledgeItem> getList() {
        return mWikis;
    }
}
