package com.valsaro.minebex.views;

/**
 * A screen told which item of its {@link SimpleTopBar} was selected.
 */
public interface TopBarSelectListener extends SimpleTopBar.TopBarListener {
}
