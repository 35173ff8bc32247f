/*
 * Holds one page of audio items from the server along with their context: paging counts, the album
 * the items belong to, favourite flags, story tip data and an optional app promotion block. Gson
 * fills each field from the JSON key named in its annotation.
 */
package com.obterel.education.audio.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class AudioItemListModel extends BaseModel {
    @SerializedName("audio_programs")
    public List<MediaItem> mediaItems;

    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("count")
    public int mCount;

    @SerializedName("playing_item_id")
    public int mPlayingItemId;

    /**
     * Returns the list Gson set, which is null when the response had no "audio_programs" key.
     */
    public List<MediaItem> getList() {
        return mediaItems;
    }

    @SerializedName("is_favor")
    public boolean mIsFavor;
    @SerializedName("hidden_favor")
    public boolean mHiddenFavor;

    @SerializedName("app_info")
    public AppInfo mAppInfo;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("album_info")
    public AlbumInfoModel albumInfoModel;

    @SerializedName("online_status")
    public boolean onlineStatus;

    @SerializedName("story_tip_info")
    public StoryTipInfoModel storyTipInfo;

    /**
     * Nested model for the "app_info" object; each of its three strings stays null when its key is
     * absent.
     */
    public static class AppInfo extends BaseModel {
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "desc")
        public String mDesc;
        @SerializedName(value = "target")
        public String mTarget;
    }
}
