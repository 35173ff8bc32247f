/*
 * Holds a title and a list of seckill sessions, each with flags, a subtitle, a theme colour and a
 * list of products carrying prices, stock, a target, an image and cms money, prefix and text. Gson
 * fills the nested types from the annotated keys, and filterSeckillModelByItemCount picks the
 * sessions with enough products.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class OverseaHomeTimeAdModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("seckills")
    public List<SeckillsModel> mSeckills;

    public static class SeckillsModel extends MineBexBaseModel {

        @SerializedName("is_check")
        public boolean mIsChecked;
        @SerializedName("is_come")
        public boolean mNeedChangeCmsColor;
        @SerializedName("sub_title")
        public String mSubTitle;
        @SerializedName("items")
        public List<ItemsModel> mItems;
        @SerializedName("theme_color")
        public String mThemeColor;
        @SerializedName("title")
        public String mTitle;

        public static class ItemsModel extends MineBexBaseModel {

            @SerializedName("price_ori")
            public int mPriceOri;
            @SerializedName("iid")
            public int mIID;
            @SerializedName("captain_cms_money")
            public int mCmsMoney;
            @SerializedName("captain_cms_prefix")
            public String mCmsPrefix;
            @SerializedName("price")
            public int mPrice;
            @SerializedName("stock")
            public int mStock;
            @SerializedName("captain_cms_desc")
            public String mCmsDesc;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("product_img")
            public String mProductImg;
            @SerializedName("title")
            public String mTitle;
        }
    }

    /**
     * Returns null when mSeckills is null. Otherwise it builds a new list, in the original order,
     * of the sessions whose mItems is non-null and has at least three entries, and leaves
     * mSeckills unchanged. For example, sessions with item counts 2, 3 and a null list yield a
     * one-element list that holds the second session.
     */
    public List<SeckillsModel> filterSeckillModelByItemCount() {
        if (mSeckills == null) {
            return null;
        }
        List<SeckillsModel> result = new ArrayList<>();
        for (SeckillsModel seckillsModel : mSeckills) {
            if (seckillsModel.mItems != null) {
                int itemCount = seckillsModel.mItems.size();
                // The bound is inclusive, so a session with exactly three items is kept and one
                // with two is dropped.
                if (itemCount >= 3) {
                    result.add(seckillsModel);
                }
            }
        }
        return result;
    }
}
