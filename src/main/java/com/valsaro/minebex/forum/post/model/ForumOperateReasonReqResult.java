/*
 * Wraps the list of operation reasons returned by the server; mReasonList is null if the reasons
 * key is absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumOperateReasonReqResult extends BaseModel {
    @SerializedName("reasons")
    public List<OperationReason> mReasonList;
}
