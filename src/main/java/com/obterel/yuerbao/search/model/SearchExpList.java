/*
 * Paged result of the experience search, which SearchExpRequest asks for; the echoed keyword and
 * stage are kept next to the items.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class SearchExpList extends PageModel<SearchExpItem>{

    @SerializedName("wiki_comments")
    public List<SearchExpItem> mWikiComments;

    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("stage")
    public String mStage;

    /**
     * Gives the paging base class the wiki_comments list, which is null when the response has no
     * such key.
     */
    @Override
    public List<SearchExpItem> getList() {
        return mWikiComments;
    }
}
