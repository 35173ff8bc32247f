/*
 * Gson model of the comment-info reply fetched by GetRatingInfoRequest: shop identity and image,
 * word-count numbers, score options, hint texts, feature tags, photo prompts and reward text.
 * Three nested models hold the structured parts: Image for an image with its size, ColorFulText
 * for a text with its color string, and Tag for a tag id and name.
 */
package com.valsaro.minebex.life.module.rating.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class RatingInfoDTO extends MineBexBaseModel {

    @SerializedName("shop_id")
    public int shopId;

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("least_word")
    public int leastWord;

    @SerializedName("most_word")
    public int mostWord;

    @SerializedName("score_options")
    public ArrayList<String> scoreOptions;

    /**
     * Filled from the JSON key district_name. Gson matches by the annotation, so the field name
     * can differ from the key, as it also does for quictText.
     */
    @SerializedName("district_name")
    public String address;

    @SerializedName("tip")
    public String tip;

    @SerializedName("shop_img")
    public String shopImg;

    @SerializedName("comment_award_text")
    public String commentAwardText;

    @SerializedName("input_unit")
    public ArrayList<String> inputUnit;

    /**
     * A list of text pieces, each with its own color string as sent.
     */
    @SerializedName("comment_hint_sessions")
    public ArrayList<ColorFulText> commentHintSessins;

    @SerializedName("feature_tags")
    public ArrayList<Tag> featureTags;

    @SerializedName("cost_index")
    public int costIndex;

    @SerializedName("shop_score")
    public int shopScore;

    @SerializedName("quit_text")
    public String quictText;

    @SerializedName("take_photo_title")
    public String takePhotoTitle; //上传照片标题

    @SerializedName("take_photo_sub_title")
    public String takePhotoSubTitle; //上传照片副标题

    @SerializedName("feature_desc")
    public String featureDesc;

    /**
     * A single image object with width, height and url, unlike shopImg, which is a plain string.
     */
    @SerializedName("high_quality_img")
    public Image highQualityImg;

    @SerializedName("img_hint")
    public String imgHint;

    @SerializedName("rating_guide_reward_num")
    public int ratingGuideRewardipNum;

    @SerializedName("rating_guide_reward_tip")
    public String ratingGuideRewardipTip;

    public static class Image extends MineBexBaseModel{
        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;

        @SerializedName("url")
        public String url;
    }

    public static class ColorFulText extends MineBexBaseModel {
        @SerializedName("text")
        public String text;

        @SerializedName("text_color")
        public String textColor;
    }

    public static class Tag extends MineBexBaseModel {
        @SerializedName("tag_id")
        public int tagId;
        @SerializedName("name")
        public String name;
    }

}
