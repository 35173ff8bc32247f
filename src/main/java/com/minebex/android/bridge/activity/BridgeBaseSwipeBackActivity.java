/*
 * Swipe-back base activity that remembers whether the toolbar helper is on and uses that flag to
 * choose how setCenterTitle shows the title.
 */
package com.minebex.android.bridge.activity;

import android.widget.TextView;

import com.minebex.android.bridge.R;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;

/**
 * 基础 Swipe Back Activity
 *
 */

public class BridgeBaseSwipeBackActivity extends BaseSwipeBackActivity {
    /**
     * Starts true, so titles go to the parent unless useToolBarHelper(false) is called.
     */
    private boolean mUseToolBarHelper = true;

    @Override
    protected void useToolBarHelper(boolean userToolBarHelper) {
        mUseToolBarHelper = userToolBarHelper;
        super.useToolBarHelper(userToolBarHelper);
    }

    @Override
    public void setCenterTitle(String pageName) {
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        if (mUseToolBarHelper) { // 未关闭 ToolBar 辅助时交给父类处理
            super.setCenterTitle(pageName);
        } else if (mToolBar != null) {
            TextView textView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            textView.setText(pageName);
        }
    }

    public void addRequestToQueue(BridgeBaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}
