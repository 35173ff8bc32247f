/*
 * Carries the picked category's id and name from the category page to EventBus listeners.
 */
package com.valsaro.minebex.life.module.category;

/**
 * 选中一个商户分类后发出：分类 id 和名称
 */
public class CategoryChangeEvent {

    public int categoryId;

    public String categoryName;

    public CategoryChangeEvent(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
