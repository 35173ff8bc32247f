/*
 * Gson-mapped response for the combined search request, carrying a stage string and one list per
 * kind of hit: knowledge articles, questions, ingredients, recipes and posts. Any list whose key
 * is missing from the JSON stays null, so each must be checked before use.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.ForumPostData;

import java.util.ArrayList;

public class SearchCompositeResult extends BaseModel{

    @SerializedName("stage")
    public String mStage;
    @SerializedName("wikis")
    public ArrayList<SearchKnowledgeItem> mSearchKnowledgeItems;
    /**
     * Question hits under "wendas" are parsed straight into the forum's ForumPostData, not into
     * SearchQuestionItem.
     */
    @SerializedName("wendas")
    public ArrayList<ForumPostData> mSearchQuestionItems;
    @SerializedName("ingredients")
    public ArrayList<Ingredient> mIngredients;
    @SerializedName("recipes")
    public ArrayList<SearchRecipeItem> mRecipeItems;
    @SerializedName("posts")
    public ArrayList<SearchPostItem> mSearchPostItems;
}
