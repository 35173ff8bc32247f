/*
 * Gson model for one category: its name plus the list of subdivision categories, parsed as
 * CategoryItem objects.
 */
package com.valsaro.minebex.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifyCategory extends MineBexBaseModel {

    @Expose
    public String category_name;

    @Expose
    public List<CategoryItem> subdivision_categorys;

    public ClassifyCategory() {
    }
}
