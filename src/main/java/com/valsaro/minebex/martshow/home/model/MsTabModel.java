/*
 * Describes one channel tab from JSON: type, cat, description, an optional image and an API
 * address. equals and hashCode compare all five mapped fields, so tabs match by value, including
 * inside hash-based collections. available checks that the text fields are filled, and
 * isWeexTabItem and isVenueTabItem classify the tab by type.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 频道列表的tab model定义
 */

public class MsTabModel extends MineBexBaseModel {

    /**
     * api类型
     */
    @SerializedName("type")
    public String mType;

    /**
     * api中的cat
     */
    @SerializedName("cat")
    public String mCat;

    /**
     * 按钮说明，tab的描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * tab的图片
     */
    @SerializedName("img")
    public TabImage mTabImg;

    /**
     * api地址
     */
    @SerializedName("api_url")
    public String mApiUrl;

    /**
     * Null-safe, field-by-field comparison. getClass is used instead of instanceof, so a subclass
     * instance never equals a plain MsTabModel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MsTabModel model = (MsTabModel) o;

        if (mType != null ? !mType.equals(model.mType) : model.mType != null) {
            return false;
        }
        if (desc != null ? !desc.equals(model.desc) : model.desc != null) {
            return false;
        }
        if (mCat != null ? !mCat.equals(model.mCat) : model.mCat != null) {
            return false;
        }
        // Delegates to TabImage.equals, which also compares the local canShowImg flag, so two tabs
        // differing only in that flag are unequal.
        if (mTabImg != null ? !mTabImg.equals(model.mTabImg) : model.mTabImg != null) {
            return false;
        }
        return !(mApiUrl != null ? !mApiUrl.equals(model.mApiUrl) : model.mApiUrl != null);

    }

    /**
     * Folds the same five fields as equals, multiplying by 31 at each step and counting null as 0,
     * so equal tabs always hash alike.
     */
    @Override
    public int hashCode() {
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (mCat != null ? mCat.hashCode() : 0);
        result = 31 * result + (mTabImg != null ? mTabImg.hashCode() : 0);
        result = 31 * result + (mApiUrl != null ? mApiUrl.hashCode() : 0);
        return result;
    }

    /**
     * Requires non-empty type, cat and desc; the image and api_url are not checked, so a tab with
     * no API address still passes.
     */
    public boolean available() {
        return !TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mCat) && !TextUtils.isEmpty(desc);
    }

    /**
     * Putting the constant first makes a null mType return false instead of throwing.
     */
    public boolean isWeexTabItem() {
        return "weex".equals(mType);
    }

    public boolean isVenueTabItem() {
        return "venue".equals(mType);
    }

    /**
     * Non-static inner class, so every TabImage instance holds a reference to an enclosing
     * MsTabModel.
     */
    public class TabImage extends MineBexBaseModel {
        @Expose
        @SerializedName("url")
        public String mImgUrl;
        @Expose
        @SerializedName("width")
        public int mWidth;
        @Expose
        @SerializedName("height")
        public int mHeight;
        /**
         * Local display flag with no serialized name that starts false. It takes part in equals
         * and hashCode, so toggling it changes equality.
         */
        public boolean canShowImg = false;

        /**
         * Needs a non-empty url and strictly positive width and height; for example, 0x40 fails.
         */
        public boolean isValidity() {
            if (TextUtils.isEmpty(mImgUrl)) {
                return false;
            }
            return mWidth > 0 && mHeight > 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TabImage tabImage = (TabImage) o;

            if (mWidth != tabImage.mWidth) {
                return false;
            }
            if (mHeight != tabImage.mHeight) {
                return false;
            }
            if (canShowImg != tabImage.canShowImg) {
                return false;
            }
            return !(mImgUrl != null ? !mImgUrl.equals(tabImage.mImgUrl) : tabImage.mImgUrl != null);
        }

        @Override
        public int hashCode() {
            int result = mImgUrl != null ? mImgUrl.hashCode() : 0;
            result = 31 * result + mWidth;
            result = 31 * result + mHeight;
            // The boolean is folded in as 1 or 0 to match the equals comparison.
            result = 31 * result + (canShowImg ? 1 : 0);
            return result;
        }
    }
}
