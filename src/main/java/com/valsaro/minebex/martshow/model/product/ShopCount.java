/*
 * A title and description pair, read under its own field names.
 */
package com.valsaro.minebex.martshow.model.product;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopCount extends MineBexBaseModel {
    public String title;
    public String desc;
}
