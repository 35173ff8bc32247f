/*
 * Holds the group-buy detail figures and texts that Gson reads; every field carries @Expose, and
 * most take their JSON key from the field name itself, with only short_message and button_text
 * renamed through @SerializedName.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyDetailContent extends MineBexBaseModel {
    @Expose
    public int group_price;
    @Expose
    public int min_population;
    @Expose
    public float discount;
    @Expose
    public String title_message;
    @Expose
    public String message;
    @Expose
    public String rule_url;
    /**
     * gmt_begin and gmt_end are int here, unlike the long times in TuanItem and ApiBlock, so a
     * value above 2147483647 fails to parse.
     */
    @Expose
    public int gmt_begin;
    @Expose
    public int gmt_end;
    @Expose
    public int max_preferential;
    @Expose
    public String promotion_title;
    @Expose
    @SerializedName("short_message")
    public String mShotMessage;
    @Expose
    @SerializedName("button_text")
    public String mButtonText;

    public TuanBuyDetailContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
