/*
 * One member listed in TuanBuyInfo.group_users, with a nickname, an avatar and a leader flag.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyUserInfo extends MineBexBaseModel{
    @Expose public String nick;
    /**
     * Starts as an empty string, which remains when the JSON omits avatar.
     */
    @Expose public String avatar = "";
    @Expose public boolean is_leader;
}
