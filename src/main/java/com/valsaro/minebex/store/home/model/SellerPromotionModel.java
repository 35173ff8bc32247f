/*
 * Gson model of a seller promotion entry: a description, a target route and an icon with its own
 * validity check.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SellerPromotionModel extends MineBexBaseModel  implements BizModel2{

    @SerializedName("target")
    public String mTarget;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("icon")
    public Icon mIcon;
    public static class Icon extends MineBexBaseModel {
        @SerializedName("url")
        public String mUrl;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;

        /**
         * An icon needs a non-empty URL and a non-zero width and height.
         */
        public boolean isValidity() {
            return !TextUtils.isEmpty(mUrl) && mWidth != 0 && mHeight != 0;
        }
    }

    /**
     * The outer check ignores the icon, so an entry with a desc and a target but no icon is still
     * valid.
     */
    public boolean isValidity() {
        return !TextUtils.isEmpty(mDesc) && !TextUtils.isEmpty(mTarget);
    }
}
