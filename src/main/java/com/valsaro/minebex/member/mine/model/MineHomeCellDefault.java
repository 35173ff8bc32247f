/*
 * Describes one ordinary row of the mine home list as Gson fills it from JSON: a title, prompt
 * text with its colour, images, a target URL, flags for the arrow and separator line, event names
 * and a list of icon promotions.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MineHomeCellDefault extends MineHomeCellBase {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("prompt")
    public String mPrompt;
    @SerializedName("prompt_color")
    public String mPromptColor;
    @SerializedName("img")
    public String mImg;
    @SerializedName("target_url")
    public String mTargetUrl;
    /**
     * Booleans default to false when their key is missing, so an absent arrow_hidden reads as not
     * hidden and an absent show_line or full_line reads as false.
     */
    @SerializedName("arrow_hidden")
    public boolean mArrowHidden;
    @SerializedName("arrow_image")
    public String mArrowImage;
    @SerializedName("show_line")
    public boolean mShowLine;
    @SerializedName("full_line")
    public boolean mFullLine;
    @SerializedName("nezha_name")
    public String mNeZhaName;
    @SerializedName("event_click")
    public String mEventClick;
    @SerializedName("right_img")
    public String mRightImg;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
}
