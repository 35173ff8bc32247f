/*
 * Gson model for the category select response: the main category list plus a success flag and
 * search bar data, namely whether to hide it, a tip and a keyword.
 */
package com.valsaro.minebex.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ClassCategory;

import java.util.List;

public class ClassifySelectResult extends MineBexBaseModel {

    @Expose
    public boolean hidden_search_bar;
    @Expose
    public boolean success;
    @Expose
    public String search_tip;
    @Expose
    public String keyword;
    @Expose
    public List<ClassCategory> main_categorys;

    public ClassifySelectResult() {
    }

}
