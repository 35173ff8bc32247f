/*
 * Carries only titleImgUrl, which StoreHomeItemTitleHolderWrapper loads into its icon view.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品视图数据title
 */
public class StoreItemTitle extends MineBexBaseModel {
    public String titleImgUrl;
}
