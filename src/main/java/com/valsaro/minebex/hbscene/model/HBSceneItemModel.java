/*
 * Gson data model for one scene dialog entry. It holds the scene id, the app version bounds, a
 * SceneProtocolModel with cover and priority rules, a target string, a SceneAutumnModel template,
 * and the display-count settings.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HBSceneItemModel extends MineBexBaseModel {
    //场景id
    @SerializedName("scene_id")
    public String mSceneId;

    // 需要的 app 版本信息
    @SerializedName("app_version")
    public String mAppVersion;

    // 最小兼容的 app 版本
    @SerializedName("min_version")
    public String mMinVersion;

    // 最大兼容的 app 版本
    @SerializedName("max_version")
    public String mMaxVersion;

    @SerializedName("protocol")
    public SceneProtocolModel mProtocolModel;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("autumn")
    public SceneAutumnModel mSceneAutumnModel;

    /**
     * Both counts are 0 when the JSON omits them, because Gson leaves primitive fields at their
     * Java default.
     */
    @SerializedName("show_times")
    public int mShowTimes;

    @SerializedName("show_times_type")
    public int mShowTimesType;
}
