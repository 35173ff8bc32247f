/*
 * Plain brand profile whose fields are named exactly like their JSON keys, so they need no
 * SerializedName.
 */
package com.valsaro.minebex.shop.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandInfo extends MineBexBaseModel {

    public String brand_desc;
    public String brand_name;
    public String brand_type;
    public String brand_logo;
    public int is_collect;
}
