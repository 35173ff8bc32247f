/*
 * Gson fills this model from the cashier list response. It holds the success flag and message, the
 * groups and header cells as raw JSON arrays, the footer as a JSON object, and extends_obj parsed
 * as the caller's type T.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 收银台列表：分组、头部与底部的 cell 数据，以及接口自身的业务结果 mExtendsObj
 */
public class PayListModel<T> extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("header")
    public JsonArray mHeaders;

    @Expose
    @SerializedName("footer")
    public JsonObject mFooter;

    @Expose
    @SerializedName("extends_obj")
    public T mExtendsObj;
}
