/*
 * The response of TuanBuyCreateRequest and TuanBuyJoinRequest: a success flag, a message and a
 * data string.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyResult extends MineBexBaseModel{
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public String data;
}
