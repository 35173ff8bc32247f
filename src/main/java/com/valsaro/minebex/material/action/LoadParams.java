/*
 * A value holder that pairs a load mode with a tab name.
 */
package com.valsaro.minebex.material.action;

public final class LoadParams {

    private int mode;
    private String tab;

    public LoadParams(int mode, String tab) {
        this.mode = mode;
        this.tab = tab;
    }
}
