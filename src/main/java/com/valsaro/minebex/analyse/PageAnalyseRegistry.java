/*
 * A singleton that keeps, for each PageInfo, the listeners registered for it and passes page start
 * and end calls to them in registration order. Keys are weak, so an entry goes away once its
 * PageInfo is no longer referenced elsewhere; removeListeners drops entries explicitly.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageAnalyseRegistry {
    private static PageAnalyseRegistry instance = new PageAnalyseRegistry();
    /**
     * Lookups use PageInfo's equals and hashCode, so an equal PageInfo instance reaches the same
     * listeners.
     */
    Map<PageInfo, List<PageListener>> listenersByPage = new WeakHashMap<PageInfo, List<PageListener>>();

    public static PageAnalyseRegistry getInstance() {
        return instance;
    }

    private PageAnalyseRegistry() {
    }

    /**
     * No duplicate check: a listener added twice is called twice.
     */
    public void addListener(PageInfo pageInfo, PageListener listener) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners == null) {
            listeners = new LinkedList<PageListener>();
        }
        listeners.add(listener);
        listenersByPage.put(pageInfo, listeners);
    }

    /**
     * A null page is ignored; otherwise all of that page's listeners are dropped.
     */
    public void removeListeners(PageInfo pageInfo) {
        if (pageInfo != null) {
            listenersByPage.remove(pageInfo);
        }
    }

    public void notifyPageStart(PageInfo pageInfo) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener : listeners) {
                listener.onPageStart(pageInfo);
            }
        }
    }

    /**
     * An exception from a listener stops the loop, so the listeners after it are not called.
     */
    public void notifyPageEnd(PageInfo pageInfo) {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null) {
            for (PageListener listener : listeners) {
                listener.onPageEnd(pageInfo);
            }
        }
    }
}
