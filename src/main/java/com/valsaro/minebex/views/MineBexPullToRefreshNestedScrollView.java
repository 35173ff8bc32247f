/*
 * Wraps MineBexNestedScrollView in the pull-to-refresh base, with a vertical direction only. Pull
 * start is allowed only when both the scroll view and the nested child it last recorded are at
 * their tops. Pull end is allowed once the scroll view has scrolled to or past its content bottom,
 * measured against this wrapper's height.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.bbsdk.R;

public class MineBexPullToRefreshNestedScrollView extends PullToRefreshBase<MineBexNestedScrollView> {

    private MineBexNestedScrollView mRefreshableView;

    public MineBexPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public MineBexPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineBexPullToRefreshNestedScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Keeps a reference to the scroll view it creates, since the readiness checks below read it,
     * and gives it the id scrollview.
     */
    @Override
    protected MineBexNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mRefreshableView = new MineBexNestedScrollView(context, attrs);
        mRefreshableView.setId(R.id.scrollview);
        return mRefreshableView;
    }

    /**
     * If no nested child has been recorded yet, only the scroll view's own position at 0 decides.
     */
    @Override
    public boolean isReadyForPullStart() {//自身在顶部且嵌套的子View无法再向上滚动时可以下拉
        boolean b = mRefreshableView.getScrollY() == 0
                && !(mRefreshableView.nestedChild != null && mRefreshableView.nestedChild.canScrollVertically(-1));
        return b;
    }

    /**
     * For example, with a 2000px child inside an 800px-tall wrapper, pull end is ready once
     * scrollY reaches 1200. With no child, it is never ready.
     */
    @Override
    public boolean isReadyForPullEnd() {//用户视觉上的offset，加上父View的高即实际offset，如果大于child高度则ready to pull end.
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
