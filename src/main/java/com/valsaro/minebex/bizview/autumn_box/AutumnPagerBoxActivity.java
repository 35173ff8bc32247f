/*
 * Base screen for a tabbed autumn page. onCreate inflates the layout, builds an
 * AutumnPagerController over the window's decor view, and immediately loads the request the
 * subclass supplies through createRequest. The AutumnManager created together with the controller
 * is closed in onDestroy.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.bizview.R;

public abstract class AutumnPagerBoxActivity extends BaseSwipeBackActivity {
    public AutumnPagerController pagerController;
    private AutumnManager autumnInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        pagerController = createPagerController();
        pagerController.load(createRequest(), null, null);
    }

    /**
     * The controller looks up its views inside the decor view, so setContentView has to run before
     * this.
     */
    protected AutumnPagerController createPagerController() {
        autumnInstance = new AutumnManager.Builder().build(this);
        return new AutumnPagerController(getWindow().getDecorView(), getSupportFragmentManager(), autumnInstance);
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.biz_autumn_pager_box_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autumnInstance.close();
    }

    protected abstract AutumnBoxApiRequest createRequest();
}
