/*
 * Listener that reports whether it is ready and receives a boolean allow-or-deny toggle.
 */
package com.valsaro.minebex.callback;

public interface ToggleCallback {
    boolean isReady();
    void onToggle(boolean allow);
}
