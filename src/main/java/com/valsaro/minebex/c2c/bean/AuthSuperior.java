/*
 * Gson-mapped page of moments plus a list of talent categories. Only the moments reach the
 * PageModel paging base through getList, so the categories come with the response but are not
 * paged.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AuthSuperior extends PageModel {

    @SerializedName("talent_categorys")
    @Expose
    public List<SuperiorCategory> mTalentCategory;

    @SerializedName("moments")
    @Expose
    public List<TimeLineMoment> mMoments;

    /**
     * One talent category: its id, name, image, an int type and a type_content string that goes
     * with that type.
     */
    public static class SuperiorCategory extends MineBexBaseModel {
        @SerializedName("talent_category_id")
        @Expose
        public int mTalentId;
        @SerializedName("name")
        @Expose
        public String mName;
        @SerializedName("img")
        @Expose
        public String mImg;
        @SerializedName("type")
        @Expose
        public int mType;
        @SerializedName("type_content")
        @Expose
        public String mTypeContent;
    }

    @Override
    public List getList() {
        return mMoments;
    }
}
