package com.obterel.yuerbao.search.model;

/**
 * Section title row of the composite search list, such as "育儿知识".
 */
public class SearchSectionHeader {
    public String title;

    public SearchSectionHeader(String title) {
        this.title = title;
    }
}
