/*
 * Config pull setting that holds a type and an interval, read by ConfigPoller.
 */
package com.valsaro.minebex.config;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ConfigPullInfo extends MineBexBaseModel {

    public String type;
    public int interval;
}
