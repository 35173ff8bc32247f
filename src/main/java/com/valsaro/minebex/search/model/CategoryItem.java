/*
 * Adds a category name and a cat value to the shared Ads model, both read from JSON by field name.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.ad.Ads;

public class CategoryItem extends Ads {
    @Expose
    public String category_name;
    @Expose
    public String cat;
}
