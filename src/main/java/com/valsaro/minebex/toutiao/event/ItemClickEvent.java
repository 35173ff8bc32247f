/*
 * Carries a tapped item's position, model, x and y, width and tab name. FeedItemBinder fills x and
 * y with the view's offset summed up through its ancestors plus the item view's offset.
 */
package com.valsaro.minebex.toutiao.event;

import com.valsaro.minebex.toutiao.model.ToutiaoModel;

/**
 * 头条Item点击事件
 */
public class ItemClickEvent {

    public int position;
    public ToutiaoModel model;
    public float x;
    public float y;
    public int width;
    public String tab;

    public ItemClickEvent(int position, ToutiaoModel model, float x, float y, int width, String tab) {
        this.position = position;
        this.model = model;
        this.x = x;
        this.y = y;
        this.width = width;
        this.tab = tab;
    }
}
