/*
 * Outer envelope of a store home response: a success flag, the value under the message key, and
 * the StoreDataModel payload under data.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StoreHomeModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public StoreDataModel data;

    @SerializedName("message")
    public boolean message;
}
