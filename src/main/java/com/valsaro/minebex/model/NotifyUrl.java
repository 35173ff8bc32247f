/*
 * Holds two strings that Gson reads from the JSON keys alipay and weixin.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class NotifyUrl extends MineBexBaseModel {

    @Expose
    public String alipay;
    @Expose
    public String weixin;
}
