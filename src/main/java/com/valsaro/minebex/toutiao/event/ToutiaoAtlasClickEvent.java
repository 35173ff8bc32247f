package com.valsaro.minebex.toutiao.event;

/**
 * 图集页的图片被点击
 */
public class ToutiaoAtlasClickEvent {
}
