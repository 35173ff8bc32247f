/*
 * Gson model holding a page title, a list of tab labels, and the title and URL of a
 * shop-application entry, each field bound to a snake_case JSON key.
 */
package com.valsaro.minebex.life.module.mine;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class FootstepsDTO extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("tab_info")
    public ArrayList<String> tabInfo;
    @SerializedName("shop_apply_title")
    public String shopApplyTitle;
    @SerializedName("shop_apply_url")
    public String shopApplyUrl;

}
