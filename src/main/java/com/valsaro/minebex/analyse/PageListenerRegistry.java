/*
 * Singleton that maps each PageInfo to its listeners in the order they were added. Keys are weak,
 * so a page's entry goes away once the PageInfo is collected. notifyStart and notifyEnd call that
 * page's listeners in list order, and a page with no entry is skipped.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageListenerRegistry {

    private static PageListenerRegistry instance = new PageListenerRegistry();

    public static PageListenerRegistry getInstance() {
        return instance;
    }

    private PageListenerRegistry() {
    }

    public void addListener(PageInfo pageInfo, PageListener listener) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        listeners.add(listener);
        // Putting the list back is needed when it was just created; adding the same listener twice
        // registers it twice.
        listenersByPage.put(pageInfo,listeners);
    }

    /**
     * Drops every listener of the page at once; null is ignored.
     */
    public void removeListeners(PageInfo pageInfo) {
        if (pageInfo != null) {
            listenersByPage.remove(pageInfo);
        }
    }

    public void notifyStart(PageInfo pageInfo) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener:listeners) {
                listener.onPageStart(pageInfo);
            }
        }
    }

    public void notifyEnd(PageInfo pageInfo) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener:listeners) {
                listener.onPageEnd(pageInfo);
            }
        }
    }

    Map<PageInfo, List<PageListener>> listenersByPage = new WeakHashMap<>();
}
