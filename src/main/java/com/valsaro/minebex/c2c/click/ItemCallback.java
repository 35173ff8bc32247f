/*
 * Callback that reports a chosen item's message text and its position.
 */
package com.valsaro.minebex.c2c.click;

public interface ItemCallback {

    void onSelect(String msg, int position);
}
