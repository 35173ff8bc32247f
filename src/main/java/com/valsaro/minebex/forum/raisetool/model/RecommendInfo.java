/*
 * One recommended item on the tool home page, parsed by Gson; biz_type picks among the TYPE
 * constants and biz_id identifies the item, with audio items also carrying an album text and media
 * list.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendInfo extends MineBexBaseModel {

    //0,贴子(biz_id),但后端直接传target
    public static final int TYPE_POST = 0;
    //1,清单(biz_id)
    public static final int TYPE_VOTE = 1;
    //2,菜谱(biz_id),（无该需求）
    public static final int TYPE_RECIPE = 2;
    //5,广告位(直接使用target即可)
    public static final int TYPE_AD = 5;
    //10,知识
    public static final int TYPE_KNOWLEDGE = 10;
    //20,晒单
    public static final int TYPE_EXPERIENCE = 20;
    //30,音频
    public static final int TYPE_AUDIO = 30;

    @SerializedName("biz_type")
    public int mBizType;

    @SerializedName("biz_id")
    public int mBizId;

    /**
     * Has no SerializedName, so Gson matches it only by its own field name; otherwise it stays 0
     * until code sets it.
     */
    public int mPosition;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("summary")
    public String mSummary;

    @SerializedName("img")
    public String mImg;

    //获取推荐音频需要的专辑描述
    @SerializedName("channel_desc")
    public String mAlbumDes;

    //获取推荐音频需要的音频列表
    @SerializedName("audio_programs")
    public List<MediaItem> mMediaList;

    /**
     * Likewise not tied to a JSON key, so it stays null unless the JSON has a field with this
     * exact name or code assigns it.
     */
    public String mTarget;

    @Override
    public String analyseId() {
        // The int id becomes text, for example 42 gives "42", and is sent under the name ids.
        return String.valueOf(mBizId);
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }
}
