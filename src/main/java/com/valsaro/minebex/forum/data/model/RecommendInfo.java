/*
 * Holds one item of a recommendation list as Gson fills it from JSON, with a numeric biz type
 * telling which kind of content it is and, for audio items, a channel description and a list of
 * media items. The two analyse overrides report the biz id as text under the name "ids".
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendInfo extends MineBexBaseModel{
    /** 话题列表对应的数据类型*/
    public static final int TYPE_POST = 0;
    /** 公告列表对应的数据类型*/
    public static final int TYPE_VOTE = 1;
    /** 食疗推荐*/
    public static final int TYPE_RECIPE = 2;
    /** 经验*/
    public static final int TYPE_EXPERIENCE = 20;
    /** 百科*/
    public static final int TYPE_KNOWLEDGE = 10;
    /** 专辑*/
    public static final int TYPE_AUDIO = 30;
    /** 广告*/
    public static final int TYPE_AD = 5;

    public int mPosition;

    @SerializedName("biz_type")
    public int mBizType;
    @SerializedName("biz_id")
    public int mBizId;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("summary")
    public String mSummary;
    @SerializedName("img")
    public String mImg;
    public String mTarget;
    @SerializedName("channel_desc")
    public String mAlbumDes;
    @SerializedName("audio_programs")
    public List<MediaItem> mMediaList;

    @Override
    public String analyseId() {
        return String.valueOf(mBizId);
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }
}
