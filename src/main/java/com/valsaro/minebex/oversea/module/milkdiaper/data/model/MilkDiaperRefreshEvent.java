package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

/**
 * Asks the product page showing this category, sub-category and sort to load its first page
 * again.
 */
public class MilkDiaperRefreshEvent {
    public String cat;
    public String subCat;
    public String sort;
}
