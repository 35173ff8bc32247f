/*
 * Swipe-back activity whose forceWrapToolBar turns the toolbar helper back on.
 */
package com.minebex.android.bridge.activity;

/**
 * 基础Activity
 * 统一左侧滑&包裹ToolBar
 */

public class BridgeBaseShareActivity extends BridgeBaseSwipeBackActivity {
    public void forceWrapToolBar(){
        useToolBarHelper(true);
    }
}
