/*
 * Gson model that reads a response's "config" JSON field into a MinebexConfig.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ConfigMapModel extends MineBexBaseModel {

    @Expose
    @SerializedName("config")
    public MinebexConfig mConfig;
}
