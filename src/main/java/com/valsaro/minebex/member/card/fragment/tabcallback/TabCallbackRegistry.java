/*
 * A lazily built singleton that answers a page-type lookup by asking each registered provider in
 * turn and returning the first listener found.
 */
package com.valsaro.minebex.member.card.fragment.tabcallback;

import com.valsaro.android.nuwa.Hack;

import java.util.HashSet;

/**
 * 回调分发中心
 */

public final class TabCallbackRegistry implements TabCallbackProvider {

    /**
     * singelton
     */
    public static volatile TabCallbackRegistry instance;

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static synchronized TabCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (TabCallbackRegistry.class) {
                if (instance == null) {
                    instance = new TabCallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Providers consulted by findListener; a HashSet keeps no order, so when several providers
     * match, which one wins is not fixed.
     */
    private HashSet<TabCallbackProvider> callbacks = new HashSet<>();

    private TabCallbackRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TabFragmentListener findListener(int pageType) {
        TabFragmentListener listener = null;
        for (TabCallbackProvider callback : callbacks) {
            listener = callback.findListener(pageType);
            if (listener != null) {
                break;
            }
        }

        // Null when no provider returns a listener for this page type.
        return listener;
    }

}
