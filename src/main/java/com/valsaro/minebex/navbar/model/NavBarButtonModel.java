/*
 * isImage decides the button kind: any non-empty image address makes it an image button, even when
 * text is also set.
 */
package com.valsaro.minebex.navbar.model;

import android.text.TextUtils;

/**
 * 导航栏按钮：有图片地址时是图片按钮，否则是文字按钮
 */
public class NavBarButtonModel {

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
