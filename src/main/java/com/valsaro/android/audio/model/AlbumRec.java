/*
 * Gson model for one named group of channels shown as a single recommendation row, keyed by its
 * category id. It also fills the analyse hooks, with the category id and no recommendation id.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.List;

public class AlbumRec extends BaseAnalyseModel {

    /**
     * Not mapped from a named JSON key; it defaults to 1, and AlbumRecs.getList sets 2 on the
     * group it builds from the recommended scene.
     */
    public int type = 1;

    /**
     * 标题
     */
    @Expose
    @SerializedName("name")
    public String title;

    /**
     * 该类型下的所有 album
     */
    @Expose
    @SerializedName("audio_channels")
    public List<Album> albumList;

    @Expose
    @SerializedName("category_id")
    public int category_id;

    @Override
    public String analyseId() {
        return String.valueOf(category_id);
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "category_id";
    }
}
