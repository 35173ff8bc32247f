/*
 * Gson model of a scene's display rules: whether it is required, whether it may be covered, how
 * covering dismisses it, and its priority.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SceneProtocolModel extends MineBexBaseModel {
    @SerializedName("is_required")
    public boolean mIsRequired;

    //是否允许被覆盖
    @SerializedName("is_cover")
    public boolean mIsCover;

    //覆盖时销毁的策略的  true，销毁后中断整个弹窗代码流程 ， false，销毁后延续整个代码流程
    @SerializedName("is_dismiss_when_cover")
    public boolean mIsDismissWhenCover;

    /**
     * This is 0 when the JSON has no "priority".
     */
    @SerializedName("priority")
    public int mPriority;
}
