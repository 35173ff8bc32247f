/*
 * Two strings, rate and text, with no Gson annotations, so the JSON keys match the field names.
 */
package com.valsaro.minebex.martshow.model.product;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品详情优惠好评模块
 *
 */
public class FavourableComment extends MineBexBaseModel {
    public String rate;
    public String text;
}
