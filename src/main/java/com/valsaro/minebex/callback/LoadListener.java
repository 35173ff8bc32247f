/*
 * Callback contract for a load-start signal and an allow-or-deny toggle.
 */
package com.valsaro.minebex.callback;

public interface LoadListener {
    void onStart2();
    void onToggle(boolean allow);
}
