/*
 * Recommendation row whose items each carry an image, a target, a background image, a title and a
 * subtitle. The row is valid once it has one or more items, and each item can cut its title and
 * subtitle to four characters.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsHomeAgeRecmdtnModel extends BaseModel {

    @SerializedName("items")
    public List<AgeRecmdtnItem> mItems;

    @Override
    public boolean isValidity() {
        return mItems != null && mItems.size() > 0;
    }

    public static class AgeRecmdtnItem extends MineBexBaseModel {

        @SerializedName("img")
        public String img;

        @SerializedName("target")
        public String target;

        @SerializedName("bg_img")
        public String bgImg;

        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String subTitle;

        public String getShotTitle() {
            return getShotStr(title);
        }

        public String getShortSubTitle() {
            return getShotStr(subTitle);
        }

        /**
         * Returns an empty string for null or empty input, otherwise at most the first four chars;
         * a six-char title gives its first four, and a three-char one comes back whole.
         */
        public String getShotStr(String str) {
            if (!TextUtils.isEmpty(str)) {
                String temStr = "";
                if (str.length() > 4) {
                    temStr = str.substring(0, 4);
                } else {
                    temStr = str;
                }
                return temStr;
            }
            return "";
        }
    }



}
