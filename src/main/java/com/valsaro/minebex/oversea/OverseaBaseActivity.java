package com.valsaro.minebex.oversea;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;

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

    /**
     * Makes the layout's HBTopbar the screen's bar: it shows the activity title, and its back
     * button goes back like the toolbar's navigation icon does.
     */
    public void setSupportActionBar(HBTopbar topbar) {
        topbar.setTitle(getTitle());
        topbar.setBackButton(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                onBackPressed();
            }
        });
    }
}
