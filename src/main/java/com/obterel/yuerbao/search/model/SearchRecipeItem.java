/*
 * Single recipe hit shown as a display item and reported to analytics by its post id; the text
 * fields are shown as received.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;

public class SearchRecipeItem extends SearchRecipeAnalyseMode implements DisplayItem {
    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("subject")
    public String mSubject;

    /**
     * Image reference and the three text fields below are used exactly as sent, with no formatting
     * done here.
     */
    @SerializedName("img")
    public String mImg;

    @SerializedName("ingredient_text")
    public String mIngredientText;

    @SerializedName("age_text")
    public String mAgeText;

    @SerializedName("time_text")
    public String mTimeText;

    @SerializedName("type")
    public int mType;

    /**
     * Fixed view type 6, following 4 and 5 used by knowledge and post hits.
     */
    @Override
    public int getUIType() {
        return 6;
    }

    /**
     * Post id as decimal text, e.g. 301 gives "301".
     */
    @Override
    public String analyseId() {
        return mPostId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
