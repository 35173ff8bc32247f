/*
 * Describes a title tag that is drawn either from an image or from text, with the type field
 * saying which nested object to read.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleTag extends MineBexBaseModel {

    /**
     * Compare against TYPE_IMAGE_ICON or TYPE_TEXT_ICON to choose mImageIcon or mTextIcon; the
     * class itself does not check that type and the filled object agree.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("image_icon")
    public ImageIcon mImageIcon;
    @SerializedName("text_icon")
    public TextIcon mTextIcon;

    public static final String TYPE_IMAGE_ICON = "image_icon";
    public static final String TYPE_TEXT_ICON = "text_icon";

    /**
     * Text badge settings: the text, three colours named start, center and end, a text colour, a
     * box size, a text size and a corner radius, all kept as raw strings and ints.
     */
    public static class TextIcon extends MineBexBaseModel {

        @SerializedName("text")
        public String mText;
        @SerializedName("start_color")
        public String mStartColor;
        @SerializedName("end_color")
        public String mEndColor;
        @SerializedName("text_color")
        public String mTextColor;
        @SerializedName("center_color")
        public String mCenterColor;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("text_size")
        public int mTextSize;
        @SerializedName("corner_radius")
        public int mCornerRadius;

    }

    /**
     * Image badge given by an icon string and its size.
     */
    public static class ImageIcon extends MineBexBaseModel {

        @SerializedName("icon")
        public String icon;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

    }

}
