/*
 * Menu entry contract: a title, a target string and an isRed flag.
 */
package com.valsaro.minebex.interfaces;

public interface ActionItem {
    String getTitle();

    String getTarget();

    boolean isRed();
}
