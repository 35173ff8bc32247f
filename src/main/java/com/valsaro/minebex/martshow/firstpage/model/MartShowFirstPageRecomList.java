/*
 * Model for a recommended list on the first page: title parts, an optional TitleIcon, a target and
 * the promoted Item entries. isValidity removes every Item that lacks an iid or an image and then
 * requires at least three to remain.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * 逛街首页-推荐列表model
 */
public class MartShowFirstPageRecomList extends MineBexBaseModel {

    @SerializedName("choce_id")
    public int mChoceId;

    /**
     * Defaults to "" so the field is non-null when the JSON omits the item_track_data key.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    /**
     * title前面的小标题
     */
    @SerializedName("title_pre")
    public String mTitlePre;

    /**
     * title前面的小图标
     */
    @SerializedName("title_icon")
    public TitleIcon mTitleIcon;

    /**
     * 标题
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * 注解
     */
    @SerializedName("desc")
    public String mDesc;

    /**
     * 推广的活动秀的集合
     */
    @SerializedName("items")
    public List<Item> mItems;

    /**
     * 跳转目标
     */
    @SerializedName("target")
    public String mTarget;

    public boolean isValidity() {
        // A null list fails outright; an empty list passes this check but fails the size test
        // below.
        if (mItems == null) {
            return false;
        }
        Iterator<Item> itemIterator = mItems.iterator();
        while (itemIterator.hasNext()) {
            Item item = itemIterator.next();
            if (item == null || !item.isValidity()) {
                itemIterator.remove();
            }
        }
        // Example: five items, one with iid 0 and one with an empty img, leave three, so this
        // returns true. The removed entries are gone from mItems afterwards.
        return mItems.size() >= 3;
    }

    public static class TitleIcon extends MineBexBaseModel {

        @SerializedName("width")
        public int mWidth;

        @SerializedName("height")
        public int mHeight;

        @SerializedName("url")
        public String mUrl;

        public boolean isValidity() {
            // An icon counts only with a non-empty url and both dimensions non-zero; a negative
            // size still passes.
            return !TextUtils.isEmpty(mUrl) && mHeight != 0 && mWidth != 0;
        }
    }

    /**
     * 活动秀
     */
    public static class Item extends MineBexBaseModel {

        @SerializedName("iid")
        public int mIId;

        /**
         * 图片url
         */
        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("target")
        public String mTarget;

        public boolean isValidity() {
            return mIId != 0 && !TextUtils.isEmpty(mImg);
        }
    }
}
