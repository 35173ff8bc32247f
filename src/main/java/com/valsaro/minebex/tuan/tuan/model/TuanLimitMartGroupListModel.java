/*
 * Gson model of one page of a limited mart group: the group title, description and icon, its
 * items, a has-more flag, optional free and custom sections, a header image and page tracking
 * data. HeaderImage describes both the icon and the header image and can report whether one is
 * complete.
 */
package com.valsaro.minebex.tuan.tuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

public class TuanLimitMartGroupListModel extends PagedModel {
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("group_title")
    public String mGroupTitle;

    @Expose
    @SerializedName("group_desc")
    public String mGroupDesc;

    @Expose
    @SerializedName("title_icon")
    public HeaderImage mTitleIcon;

    @Expose
    @SerializedName("group_items")
    public List<TuanItem> mTuanItems;

    @Expose
    @SerializedName("group_free")
    public TuanLimitMartGroupFreeModel mGroupFree;

    @Expose
    @SerializedName("group_custom")
    public TuanLimitMartGroupCustomModel mGroupCustom;

    @Expose
    @SerializedName("header_image")
    public HeaderImage mHeaderImage;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    /**
     * Same fields and completeness check as ImageModel, nested here.
     */
    public static class HeaderImage extends MineBexBaseModel {
        @Expose
        @SerializedName("url")
        public String mUrl;

        @Expose
        @SerializedName("height")
        public int mHeight;

        @Expose
        @SerializedName("width")
        public int mWidth;

        /**
         * Complete only with a non-empty URL and a positive width and height; a URL at 750 by 0
         * gives false.
         */
        public boolean isVailable() {
            if (!TextUtils.isEmpty(mUrl) && mHeight > 0 && mWidth > 0) {
                return true;
            }
            return false;
        }
    }
}
