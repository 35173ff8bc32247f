/*
 * Response to marking a wiki read; Gson fills share_info into a PosterShareModel for building the
 * poster.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 标记wiki已读成功回调，返回用户信息，生成分享海报需要
 */

public class MarkWikiReadModel extends BaseModel {
    @SerializedName("share_info")
    public PosterShareModel mPosterShareModel;
}
