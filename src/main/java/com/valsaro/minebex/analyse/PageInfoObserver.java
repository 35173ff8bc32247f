/*
 * A static registry of listeners. Each call to onPageInfoSaved calls every registered listener, in
 * registration order, with the page object.
 */
package com.valsaro.minebex.analyse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面信息保存后通知登记的监听者
 */
public final class PageInfoObserver {

    public interface Listener {
        void onPageInfoSaved(Object page);
    }

    /**
     * Because the list is copy-on-write, a listener may unregister during notification without an
     * exception. The loop keeps iterating its starting snapshot.
     */
    private static final List<Listener> sListeners = new CopyOnWriteArrayList<Listener>();

    public static void register(Listener listener) {
        // Null and already-registered listeners are ignored, so registering twice still gives one
        // callback per save.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregister(Listener listener) {
        sListeners.remove(listener);
    }

    public static void onPageInfoSaved(Object page) {
        for (Listener listener : sListeners) {
            listener.onPageInfoSaved(page);
        }
    }
}
