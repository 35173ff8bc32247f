/*
 * Response holding a list of wiki tips, each with image, target link, tag, title, view count and
 * id.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class TipData extends CommonData {
    @SerializedName("wikis")
    public List<TipParam> wikis;

    /**
     * Every field is a string, view_cnt included, so any numeric use of it needs parsing by the
     * caller.
     */
    public static class TipParam extends MineBexBaseModel {
        @SerializedName("img_url")
        public String imgUrl;

        @SerializedName("target_url")
        public String targetUrl;

        @SerializedName("tag")
        public String tag;

        @SerializedName("title")
        public String title;

        @SerializedName("view_cnt")
        public String viewCnt;

        @SerializedName("wiki_id")
        public String wikiId;
    }

}
