/*
 * Callback for a named action on a list item at a position, with a variant that carries an extra
 * index.
 */
package com.valsaro.minebex.c2c.listener;

public interface PageActionListener {
    void onItemAction(String action, int position);
    void onItemActionWithIndex(String action, int index, int position);
}
