package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TagItem extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("tag_type")
    public int mTagType;

    @Expose
    @SerializedName("message")
    public String mMsg;

    @Expose
    @SerializedName("tags")
    public List<Tag2> mTags;

    @Expose
    @SerializedName("brands")
    public List<Brand> mBrands;

    @Expose
    @SerializedName("users")
    public List<UserSummary> mUsers;

    /**
     * The wire keys decide what is filled: page goes into mRecentLimit and page_size into
     * mSuggetsLimit.
     */
    @Expose
    @SerializedName("page")
    public int mRecentLimit;

    @Expose
    @SerializedName("page_size")
    public int mSuggetsLimit;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * A description tag, suggested in mTags and kept in table_des as a recent choice.
     */
    public static class Tag2 extends MineBexBaseModel {
        @Expose
        @SerializedName("id")
        public int tagId;

        @Expose
        @SerializedName("name")
        public String tagName;
    }

    /**
     * A brand tag, suggested in mBrands and kept in table_brand as a recent choice.
     */
    public static class Brand extends MineBexBaseModel {
        @Expose
        @SerializedName("id")
        public int brandId;

        @Expose
        @SerializedName("name")
        public String brandName;
    }

    /**
     * A person tag, suggested in mUsers and kept in table_people as a recent choice.
     */
    public static class UserSummary extends MineBexBaseModel {
        @Expose
        @SerializedName("uid")
        public int uid;

        @Expose
        @SerializedName("nick")
        public String nick;

        @Expose
        @SerializedName("avatar")
        public String avatar;

        @Expose
        @SerializedName("verification_type")
        public int verificationType;

        @Expose
        @SerializedName("verification_text")
        public String verificationText;

        @Expose
        @SerializedName("mall_text")
        public String mallText;
    }
}
