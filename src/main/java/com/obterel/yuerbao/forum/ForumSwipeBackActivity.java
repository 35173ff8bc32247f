/*
 * Swipe-back activity base for forum pages. It picks the non-default toolbar style before the base
 * onCreate, can drop the navigation icon, and keeps each request sent through executeRequest so
 * that unfinished ones are finished on destroy. setTitleText and setSubTitle write into the
 * toolbar's title views and ignore empty text.
 */
package com.obterel.yuerbao.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类 Activity
 */
public class ForumSwipeBackActivity extends BaseSwipeBackActivity {
    /**
     * 是否要显示返回事件
     */
    protected boolean hasNavigationIcon = true;

    @Override
    public void useToolBarHelper(boolean isDefaultStyle) {
        super.useToolBarHelper(isDefaultStyle);
        // hasNavigationIcon is read here, so a subclass must set it before onCreate, for example
        // in a field initializer; nothing is changed while mToolBar is null.
        if (!hasNavigationIcon && mToolBar != null) {
            mToolBar.setNavigationIcon(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the toolbar style is chosen before the base activity sets
        // itself up.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCenterTitle(int resId) {
        setCenterTitle(getString(resId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (ForumApiRequest r : requests) {
            if (r != null && !r.isFinished) {
                r.finish();
            }
        }
    }

    private List<ForumApiRequest> requests = new ArrayList<>();

    /**
     * The listener is set before sending, and the request is kept so that onDestroy can finish it
     * if it has not finished.
     */
    public final void executeRequest(ForumApiRequest request, ForumResponseListener listener) {
        request.setRequestListener(listener);
        requests.add(request);
        RequestSender.send(request);
    }

    /**
     * 动态修改标题
     *
     * @param titleText 要修改的标题
     */
    public void setTitleText(String titleText) {
        if (TextUtils.isEmpty(titleText)) {
            return;
        }
        // Makes the title's parent visible and writes the text, then clears the action bar's own
        // title so only this view shows a title.
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        ((View) title.getParent()).setVisibility(View.VISIBLE);
        title.setText(titleText);
        mActionBar.setTitle(null);
    }

    /**
     * 副标题
     */
    public void setSubTitle(String subTitleText) {
        // Null or empty text leaves the current subtitle as it is.
        if (TextUtils.isEmpty(subTitleText)) {
            return;
        }
        TextView tvSubTitle = (TextView) findViewById(R.id.toolbar_sub_title);
        tvSubTitle.setVisibility(View.VISIBLE);
        tvSubTitle.setText(subTitleText);
    }
}
