/*
 * Single knowledge-article hit that can be shown as a display item and reports itself to analytics
 * by its wiki id.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;

public class SearchKnowledgeItem extends BaseAnalyseModel implements DisplayItem {

    @SerializedName("wiki_id")
    public int mWikiId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    /**
     * Fixed view type 4; SearchPostItem and SearchRecipeItem return 5 and 6.
     */
    @Override
    public int getUIType() {
        return 4;
    }

    /**
     * Turns the int id into its decimal text, e.g. 1024 gives "1024"; an absent wiki_id leaves the
     * int at 0, giving "0".
     */
    @Override
    public String analyseId() {
        return mWikiId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    /**
     * No recommendation id is reported, so null is returned.
     */
    @Override
    public String analyseRecomId() {
        return null;
    }
}
