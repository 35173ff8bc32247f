/*
 * Gson-mapped recipe extras: cooking time and suitable age as small objects holding an id and
 * text, and the ingredients as one string. TimeInfo and AgeInfo keep their text private and expose
 * it only through toString, so printing either one gives the server's display text.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/***
 * 菜谱相关信息
 */
public class Recipe extends BaseModel {
    @SerializedName("time")
    public TimeInfo mTimeCost;

    @SerializedName("ingredients")
    public String mIngredient;

    @SerializedName("age")
    public AgeInfo mAgeFit;

    /**
     * timeId is public for code that works with ids, while the text is reached only by converting
     * the object to a string.
     */
    public static final class TimeInfo{
        @SerializedName("time_id")
        public int timeId;

        @SerializedName("text")
        private String text;

        @Override
        public final String toString() {
            return text;
        }
    }

    public static final class AgeInfo{
        @SerializedName("age_id")
        public int ageId;

        @SerializedName("text")
        private String text;

        @Override
        public final String toString() {
            return text;
        }
    }
}
