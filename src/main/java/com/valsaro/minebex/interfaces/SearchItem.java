package com.valsaro.minebex.interfaces;

/**
 * One word of a search page's recommendations or history: the text shown, where it leads, and
 * whether it is highlighted in red.
 */
public interface SearchItem {

    String getTitle();

    String getTarget();

    boolean isRed();
}
