/*
 * Singleton that maps any object, such as a page target or one of its components, to its PageInfo.
 * Code holding only a component can look up its page this way. bindAndScan binds first and then
 * scans, and that order matters because the scanner reads the binding back. Entries use weak keys,
 * but unbind clears them sooner.
 */
package com.valsaro.minebex.analyse;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageTagStore {

    private static PageTagStore instance = new PageTagStore();

    public static PageTagStore getInstance() {
        return instance;
    }

    private PageTagStore() {
        pageByTarget = new WeakHashMap<>();
    }

    /**
     * 保存实体类和PageInfo的绑定关系并扫描component，注意请尽快调用{@link PageTagStore#unbind(Object)}以清除缓存
     */
    public void bindAndScan(Object target, PageInfo info) {
        bindPage(target, info);

        PageObjectScanner.scanPage(target);
    }

    public PageInfo unbind(Object target) {
        // Returns the PageInfo that was bound, or null if none.
        return pageByTarget.remove(target);
    }

    public void bindPage(Object target, PageInfo info) {
        pageByTarget.put(target, info);
    }

    public void bindPages(List<PageComponent> components, PageInfo info) {
        // A null or empty list, or a null page, binds nothing.
        if (components == null || components.isEmpty() || info == null) {
            return;
        }
        for (Object component : components) {
            bindPage(component, info);
        }
    }

    public PageInfo getPage(Object target) {
        return pageByTarget.get(target);
    }


    /**
     * A WeakHashMap compares keys with equals, so objects that are equal share one entry.
     */
    private Map<Object, PageInfo> pageByTarget;
}
