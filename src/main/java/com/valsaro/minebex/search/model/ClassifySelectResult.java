/*
 * Classification page reply: a success flag, a keyword with tip text, whether to hide the search
 * bar, and the ClassCategory list, each read under its own field name.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifySelectResult extends MineBexBaseModel {
    @Expose
    public boolean success;

    @Expose
    public String keyword;

    @Expose
    public String search_tip;

    @Expose
    public boolean hidden_search_bar;

    @Expose
    public List<ClassCategory> main_categorys;
}
