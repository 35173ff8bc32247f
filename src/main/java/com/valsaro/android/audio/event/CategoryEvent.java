package com.valsaro.android.audio.event;

/**
 * Selects the album category page whose tag id equals categoryId.
 */
public final class CategoryEvent {

    public int categoryId;

    public CategoryEvent(int categoryId) {
        this.categoryId = categoryId;
    }
}
