package com.valsaro.minebex.activity;

import com.valsaro.minebex.views.SimpleTopBar;

/**
 * 顶栏点击监听，同 {@link SimpleTopBar.TopBarListener}
 */
public interface TopBarListener extends SimpleTopBar.TopBarListener {
}
