/*
 * Gson response model holding one recipe config with two option lists, ages and times, where each
 * option pairs display text with an int id.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumRecipeConfigGetResult extends BaseModel{

    @SerializedName("config")
    public RecipeConfig mConfig;

    public static final class RecipeConfig {
        @SerializedName("ages")
        public List<AgeOption> ages;

        @SerializedName("times")
        public List<TimeOption> times;

        public static final class AgeOption {
            @SerializedName("text")
            public String text;

            @SerializedName("age_id")
            public int ageId;

            /**
             * Returns text, so anything that renders an AgeOption through toString shows its
             * label; a null text gives null rather than a string.
             */
            @Override
            public String toString() {
                return text;
            }
        }

        public static final class TimeOption {
            @SerializedName("text")
            public String text;

            @SerializedName("time_id")
            public int timeId;

            /**
             * Same rule as AgeOption: toString is only the label.
             */
            @Override
            public String toString() {
                return text;
            }
        }
    }

}
