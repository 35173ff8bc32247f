/*
 * Scroll listener that swaps the payment screen's title bar for its top container once the list
 * header leaves view. On each scroll callback it checks the header against the list, writes the
 * top share button's event name into the shared parameter map, and toggles the two activity views.
 * Scroll state changes are ignored.
 */
package com.valsaro.minebex.pay.success;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.pay.PayNewActivity;

import java.util.Map;

public final class PaySuccessViews$5 implements AbsListView.OnScrollListener {
    
    public PaySuccessViews$5(PaySuccessViews outer, AutoLoadMoreListView listView, RelativeLayout headerLayout, Map params, PayNewActivity activity) {
        this.outer = outer;
        this.listView = listView;
        this.headerLayout = headerLayout;
        this.params = params;
        this.activity = activity;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Rect listviewRect = new Rect();
        // getLocalVisibleRect below writes into this same rect, so the hit rect fetched here is
        // overwritten and only that call's boolean result matters.
        this.listView.getHitRect(listviewRect);
        // true once the header has scrolled out of view: show the top container instead of the title
        boolean isVisible = !this.headerLayout.getLocalVisibleRect(listviewRect) || firstVisibleItem > 0;
        this.params.put("e_name", "支付结果页_顶部分享领取按钮_点击");
        PayNewActivity activity = this.activity;
        // For example, with firstVisibleItem 2 the header row is gone, so the top container shows
        // and the title hides; at item 0 with the header on screen the reverse holds.
        if(isVisible){
            activity.topContainer.setVisibility(View.VISIBLE);
            activity.titleView.setVisibility(View.GONE);
        }else{
            activity.topContainer.setVisibility(View.GONE);
            activity.titleView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    private final PayNewActivity activity;
    private final AutoLoadMoreListView listView;
    private final Map params;
    private final RelativeLayout headerLayout;
    private final PaySuccessViews outer;
}
