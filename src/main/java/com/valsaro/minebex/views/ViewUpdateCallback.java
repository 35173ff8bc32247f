package com.valsaro.minebex.views;

import android.os.Bundle;

/**
 * Callback for pages that update their views.
 */
public interface ViewUpdateCallback extends SimpleTopBar.TopBarListener{
    /**
     * Called when the page's window focus changes.
     * @param onPage whether the page has focus
     */
    void onWindowFocusChanged(boolean onPage);

    /**
     * Tells the page that its data has changed so it can update its views.
     * @param bundle
     */
    void notifyAdapterUpdate(Bundle bundle);


    /**
     * 点击标题栏再次更新数据
     */
    void notifyDoubleClickUpdata();

}
