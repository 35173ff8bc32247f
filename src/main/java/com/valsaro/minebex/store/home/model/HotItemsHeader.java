/*
 * Plain data holder carrying a header's display title and its target string.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 全部抢购款入口：标题与跳转
 */
public class HotItemsHeader extends MineBexBaseModel {

    public String title;

    public String target;
}
