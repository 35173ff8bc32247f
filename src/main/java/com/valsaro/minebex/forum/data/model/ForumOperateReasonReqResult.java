/*
 * Carries the list of operation reasons the server returns under the reasons key, each an
 * OperationReason.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumOperateReasonReqResult extends ForumBaseModel {

    @SerializedName("reasons")
    public List<OperationReason> mReasonList;
}
