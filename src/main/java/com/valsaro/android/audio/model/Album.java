/*
 * Gson model for one audio channel as the server returns it, with counts, images, favorite flag
 * and listener avatars. Album lists, recommendation groups and playlists nest it. It fills the
 * three analyse hooks from BaseAnalyseModel with the channel id, no recommendation id and the key
 * name "channel_id".
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.List;

public class Album extends BaseAnalyseModel {

    /**
     * is_favorite is an int and not a boolean, so a favorited channel is one whose is_favorite
     * equals this constant.
     */
    public static final int IS_FAVORITE = 1;
    @SerializedName("favorited")
    public int is_favorite;

    /**
     * 场景ID
     */
    @Expose
    @SerializedName("scene_id")
    public int scene_id;

    @SerializedName("listen_cnt_desc")
    public String listen_cnt_desc;

    @SerializedName("recom_cnt_desc")
    public String recom_cnt_desc;

    /**
     * Read from merge_category_id, so it is separate from category_id below.
     */
    @SerializedName("merge_category_id")
    public int merge_id;

    /**
     * 频道 ID
     */
    @Expose
    @SerializedName("channel_id")
    public int id;

    /**
     * 分类 ID
     */
    @Expose
    @SerializedName("category_id")
    public int category_id;

    /**
     * 频道名称
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * 频道描述
     */
    @Expose
    @SerializedName("desc")
    public String description;

    /**
     * 频道缩略图
     */
    @Expose
    @SerializedName("audio_thumbs")
    public AlbumImg albumImg;

    /**
     * 封面图片
     */
    @SerializedName("cover_img")
    public String cover_img;

    /**
     * 场景图片
     */
    @SerializedName("scene_img")
    public String scene_img;
    /**
     * 频道分集数
     */
    @Expose
    @SerializedName("program_count")
    public int program_count;

    @SerializedName("play_count")
    public String play_count;

    /**
     * 频道名称
     */
    @Expose
    @SerializedName("name")
    public String name;

    @SerializedName("listening_count")
    public String listening_count;

    @SerializedName("listening_avatars")
    public List<String> listening_avatars;

    /**
     * Filled from play_users, a separate key from listening_avatars above.
     */
    @SerializedName("play_users")
    public List<String> avatarUrls;

    /**
     * 新更新的节目数
     */
    @SerializedName("update_count")
    public int update_count;


    /**
     * Turns the int channel id into text, so id 42 gives "42"; if the JSON has no channel_id, the
     * int keeps its default and this gives "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(id);
    }

    @Override
    public String analyseRecomId() {
        // Channels carry no recommendation id, so this hook always gives null.
        return null;
    }

    @Override
    public String analyseIdName() {
        // The key name that goes with the value from analyseId.
        return "channel_id";
    }
}
