/*
 * Recipe search entry with its id, an int type, image, subject, and age, duration and ingredient
 * text. Only analyseId is overridden here; the other analytics methods are inherited.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemRecipe extends BaseAnalyseModel {
    //食谱Id
    @SerializedName("post_id")
    public int mPostId;

    //类型
    @SerializedName("type")
    public int mType;

    @SerializedName("img")
    public String mImg;

    //标题
    @SerializedName("subject")
    public String mSubject;

    //适合年龄 宝宝辅食专属
    @SerializedName("age_text")
    public String mAgeText;

    //时长 宝宝辅食专属
    @SerializedName("time_text")
    public String mTimeText;

    //食材 宝宝辅食
    @SerializedName("ingredient_text")
    public String mIngredientText;

    @Override
    public String analyseId() {
        // post_id is read into an int, so a missing value gives "0".
        return mPostId + "";
    }
}
