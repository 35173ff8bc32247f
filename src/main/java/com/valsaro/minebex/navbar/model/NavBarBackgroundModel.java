package com.valsaro.minebex.navbar.model;

/**
 * 导航栏背景：颜色，以及随列表滚动 alphaOffset 像素从 alphaStart 渐变到 alphaEnd 的透明度；-1 表示未设置
 */
public class NavBarBackgroundModel {

    public String color;
    public float alphaStart = -1;
    public float alphaEnd = -1;
    public int alphaOffset;
}
