/*
 * Declares a single no-argument refresh() method for reloading content.
 */
package com.valsaro.minebex.store.home;

public interface Refreshable {

    /**
     * 刷新内容
     */
    void refresh();
}
