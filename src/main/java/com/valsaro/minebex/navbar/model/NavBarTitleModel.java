/*
 * isImage picks the title kind: a non-empty image address wins over any text, and an empty string
 * counts as no image.
 */
package com.valsaro.minebex.navbar.model;

import android.text.TextUtils;

/**
 * 导航栏标题：有图片地址时显示图片，否则显示文字
 */
public class NavBarTitleModel {

    public String text;
    public String textColor;
    public int fontSize;
    public String image;
    public int width;
    public int height;

    public boolean isImage() {
        return !TextUtils.isEmpty(image);
    }
}
