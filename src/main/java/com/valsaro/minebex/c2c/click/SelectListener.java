/*
 * Callback that reports a chosen model string with its position and sub-position.
 */
package com.valsaro.minebex.c2c.click;

public interface SelectListener {
    void onSelect(String model, int position, int subPosition);
}
