package com.minebex.android.hbautumn.element.cache;

import com.minebex.android.hbautumn.element.factory.ItemFactory;

/**
 * Given to AutumnManager.Builder to add element types of its own (custom tags) to the shared item
 * factory.
 */
public interface TemplateCache {

    void attach(ItemFactory factory);
}
