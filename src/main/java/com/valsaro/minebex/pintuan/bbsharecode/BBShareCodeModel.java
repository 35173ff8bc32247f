/*
 * Gson model of the share-code reply: a success flag plus a data block with image, title, content,
 * source, target and a button list. ShareCodeDialog shows it only when success is true and data is
 * non-null, and reads only the first two buttons.
 */
package com.valsaro.minebex.pintuan.bbsharecode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BBShareCodeModel extends MineBexBaseModel {
    @SerializedName("success")
    @Expose
    public boolean mSuccess;
    @SerializedName("data")
    @Expose
    public BBShareCodeData mData;

    public static class ButtonInfo extends MineBexBaseModel {

        @SerializedName("name")
        public String mName;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("type")
        public int  mType;
    }

    public static class BBShareCodeData extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        /**
         * The JSON "name" key lands in mButtonName.
         */
        @SerializedName("name")
        public String mButtonName;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("source")
        public String mSource;
        @SerializedName("buttons")
        public List<ButtonInfo> mButtons;
    }
}
