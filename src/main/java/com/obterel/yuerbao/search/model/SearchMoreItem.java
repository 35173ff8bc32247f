package com.obterel.yuerbao.search.model;

/**
 * "More results" row closing a section of the composite search list. tab is the key of the result
 * tab that the row opens, e.g. "wiki" or "recipe".
 */
public class SearchMoreItem {
    public String title;
    public String tab;

    public SearchMoreItem(String title, String tab) {
        this.title = title;
        this.tab = tab;
    }
}
