/*
 * Single no-argument callback that implementers fill in to handle an action.
 */
package com.valsaro.minebex.views;

public interface ActionListener {
    void onAction();
}
