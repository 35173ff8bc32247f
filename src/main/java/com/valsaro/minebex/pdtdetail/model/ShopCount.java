/*
 * A title and description pair listed under ShopDetail's wpshop_counts.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopCount extends MineBexBaseModel {

    public String desc;
    public String title;

}
