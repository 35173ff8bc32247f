package com.obterel.yuerbao.forum;

import android.view.View;

import androidx.annotation.NonNull;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity {
    private boolean hasNavigationIcon = true;

    @Override
    public void useToolBarHelper(boolean isDefaultStyle) {
        super.useToolBarHelper(isDefaultStyle);
        // Runs after the base has built the toolbar. Resource 0 removes the navigation icon.
        if (!hasNavigationIcon && mToolBar != null) {
            mToolBar.setNavigationIcon(0);
        }
    }

    /**
     * A view set as the content (a page list's, PageListHelper.attachActivity) carries the page's toolbar: it becomes
     * the action bar as a layout's toolbar does (BaseActivity only takes a layout id through initToolbar).
     */
    @Override
    public void setContentView(View view) {
        if (mToolBar == null) {
            initToolbar(0, view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setCenterTitle(int resId) {
        // Resolves the resource and uses the String overload.
        setCenterTitle(getString(resId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Finishes every request still in flight when the activity is destroyed. Null entries are
        // skipped.
        for (ForumApiRequest r : requests) {
            if (r != null && !r.isFinished) {
                r.finish();
            }
        }
    }

    private List<ForumApiRequest> requests = new ArrayList<>();

    @Override
    public void addRequestToQueue(@NonNull BaseApiRequest baseRequest) {
        super.addRequestToQueue(baseRequest);
    }
}
