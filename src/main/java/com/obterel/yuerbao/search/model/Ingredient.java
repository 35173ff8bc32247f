/*
 * Ingredient record read from JSON by Gson, whose analytics id is its ingredient_id string,
 * reported under the name "id".
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ingredient extends SearchRecipeAnalyseMode {

    @Override
    public String analyseId() {
        // String concatenation turns a null mIngredientId into the text "null" rather than
        // returning null.
        return mIngredientId + "";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    //食材id
    @SerializedName("ingredient_id")
    public String mIngredientId;

    /**
     * Fit-level constants with values 1, 0 and -1; this class itself does not read them.
     */
    public static final int CAN_EAT = 1;
    public static final int LESS_EAT = 0;
    public static final int CAN_NOT_EAT = -1;

    /**
     * Returns the fixed value 7 for every instance.
     */
    public int getUIType() {
        return 7;
    }


    //食材名称
    @SerializedName("name")
    public String mName;

    //食材图标
    @SerializedName("img")
    public String mImg;

    //食材介绍
    @SerializedName("desc")
    public String mDesc;

    //target_url
    @SerializedName("target_url")
    public String mTarget;

    /**
     * The fits items are kept as plain Objects, unlike the typed Fit list in SearchItemIngredient.
     */
    @SerializedName("fits")
    public List<Object> mFits;


}
