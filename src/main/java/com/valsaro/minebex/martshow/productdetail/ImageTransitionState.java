package com.valsaro.minebex.martshow.productdetail;

/**
 * 大图浏览页返回时共享元素转场的状态：当前选中的图片序号
 */
public class ImageTransitionState {

    /** Index of the image shown when the viewer closed; the return transition targets it. */
    public static int selectedIndex;
}
