/*
 * Gson model for a titled, described section of the new invite area; its "invite_items" list holds
 * InviteNewAreaItemBean entries.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteNewAreaListBean extends MineBexBaseModel {
    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 分区描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * list
     */
    @SerializedName("invite_items")
    public List<InviteNewAreaItemBean> inviteItemList;

}
