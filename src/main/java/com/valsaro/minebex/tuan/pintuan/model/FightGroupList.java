/*
 * Gson model of one page of group-buy list results plus the header tip text and colours that
 * TodayHotFragment parses with Color.parseColor. As a ListContainer it hands its items to generic
 * paging code.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class FightGroupList extends PagedModel implements ListContainer<FightGroupItem> {
    @Expose
    @SerializedName("fightgroup_items")
    public List<FightGroupItem> mFightItems;

    @Expose
    @SerializedName("top_tip")
    public String mTopTip;

    @Expose
    @SerializedName("fightgroup_logo")
    public String mFightgroupLogo;

    @Expose
    @SerializedName("rule_url")
    public String mRule;
    /**
     * 显示拼团标签阈值
     */
    @Expose
    @SerializedName("show_tag_num")
    public int mShowTagNum;
    /**
     * 显示标签的图片url
     */
    @Expose
    @SerializedName("show_tag_img")
    public String mShowTagImg;
    /**
     * 顶部提示字体颜色
     */
    @Expose
    @SerializedName("tips_color")
    public String mTipsColor;
    /**
     * 左竖线颜色
     */
    @Expose
    @SerializedName("left_line_color")
    public String mLeftLineColor;

    /**
     * Returns the field itself, not a copy, so callers that insert into the list, as
     * TodayHotFragment does with its divider, change this model.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightItems;
    }
}
