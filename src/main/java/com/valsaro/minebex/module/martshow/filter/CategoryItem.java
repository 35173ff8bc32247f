/*
 * Ad entry that also carries a category name and a cat value for Gson.
 */
package com.valsaro.minebex.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.ad.Ads;

public class CategoryItem extends Ads {

    @Expose
    public String category_name;

    @Expose
    public String cat;

    public CategoryItem() {
    }

}
