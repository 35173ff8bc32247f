/*
 * Gson-mapped base for forum API responses that adds a success flag and a message to the fields
 * inherited from MineBexBaseModel.
 */
package com.valsaro.minebex.forum.common.base;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ForumBaseModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

}
