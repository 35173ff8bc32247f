/*
 * Gson model for one program, or episode, of a channel, with its scene, text, media info and
 * update time. It fills the analyse hooks with the program id and the key name "program_id", and
 * has no recommendation id.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class MediaItem extends BaseAnalyseModel {

    /**
     * 剧集 ID
     */
    @Expose
    @SerializedName("program_id")
    public int program_id;

    /**
     * 场景ID
     */
    @Expose
    @SerializedName("scene_id")
    public int sceneId;

    /**
     * 剧集名称
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * 剧集介绍
     */
    @Expose
    @SerializedName("desc")
    public String description;

    /**
     * 媒体信息
     */
    @Expose
    @SerializedName("mediainfo")
    public MediaInfo mediainfo;

    /**
     * 发布时间
     */
    @Expose
    @SerializedName("update_time")
    public String update_time;

    /**
     * If program_id is 7, this gives "7"; if it is missing from the JSON, it gives "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(program_id);
    }

    @Override
    public String analyseRecomId() {
        // Programs carry no recommendation id, so this hook always gives null.
        return null;
    }

    @Override
    public String analyseIdName() {
        return "program_id";
    }
}
