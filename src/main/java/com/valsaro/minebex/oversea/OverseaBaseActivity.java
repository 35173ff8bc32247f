package com.valsaro.minebex.oversea;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;

public abstract class OverseaBaseActivity extends BaseSwipeBackActivity {
    private boolean autoBindViews = true;
    private boolean pendingFlag = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Turns off the toolbar helper for every oversea screen.
        useToolBarHelper(false);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // Binds views right after the layout is set, so bound fields are usable once
        // setContentView returns.
        if (this.autoBindViews) {
            ButterKnife.bind(this);
        }
    }
}
