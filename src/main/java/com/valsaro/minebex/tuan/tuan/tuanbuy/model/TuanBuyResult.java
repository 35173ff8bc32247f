/*
 * Gson model for the reply to group create and join requests: a success flag, a data string and a
 * message.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyResult  extends MineBexBaseModel {

    @Expose
    public boolean success;
    @Expose
    public String data;
    @Expose
    public String message;

}
