/*
 * Holds a group buy's details as read from JSON: title, message, token, begin and end times as
 * ints, a status, the members as TuanBuyUserInfo, promotion texts and the TuanBuyShare sharing
 * data.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TuanBuyInfo extends MineBexBaseModel{
    @Expose public String title;
    @Expose public String message;
    @Expose public String token;
    @Expose public int gmt_begin;
    @Expose public int gmt_end;
    @Expose public int status;
    @Expose public List<TuanBuyUserInfo> group_users;
    @Expose public String promotion_text;
    @Expose public String promotion_tip;
    @Expose public TuanBuyShare share_info;
}
