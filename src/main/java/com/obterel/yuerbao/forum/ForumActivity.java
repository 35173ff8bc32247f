package com.obterel.yuerbao.forum;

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
