/*
 * Besides what it shows, it carries a click event name and an ad_show value. Its keys match
 * GuideInfo in MineUserInfo one for one, except that it has no show_status.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 福利 cell：背景图、左侧图标和标题，点击打开 mLink
 */
public class MineHomeCellWeal extends MineHomeCellBase {
    @SerializedName("text")
    public String mText;
    @SerializedName("background")
    public String mBackground;
    @SerializedName("left_icon")
    public String mLeftIcon;
    @SerializedName("link")
    public String mLink;
    @SerializedName("event_click")
    public String mEventClick;
    @SerializedName("ad_show")
    public String mAdShow;
}
