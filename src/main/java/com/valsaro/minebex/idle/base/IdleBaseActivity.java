/*
 * Base activity that turns off the toolbar helper, inflates the layout, then binds ButterKnife
 * views, in that order.
 */
package com.valsaro.minebex.idle.base;

import butterknife.ButterKnife;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;

public class IdleBaseActivity extends BaseSwipeBackActivity {
    @Override
    public void setContentView(int layoutResID) {
        useToolBarHelper(false);
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
