/*
 * Declares one no-argument refresh callback for implementing classes to supply.
 */
package com.valsaro.minebex.hybrid;

public interface Refreshable {
    void refresh();
}
