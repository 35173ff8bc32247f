/*
 * Defines the four hooks a request uses to update the screen and a factory that picks an
 * implementation from the request's loading type. Type 1 gives a dialog strategy sharing the full
 * request map, type 2 a load-more strategy chosen by the host's refresh view, type 3 an empty-view
 * strategy, and any other value a shared no-op instance.
 */
package com.valsaro.minebex.frame.loading;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameHost;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.LoadMoreCallback;

import java.util.Map;

/**
 * 显示策略：实现显示的某些处理逻辑
 */
public abstract class LoadingStrategy {

    public LoadingStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求发送之前回调
     */
    public abstract void onPreRequest();

    /**
     * 请求成功处理
     * @param result 返回内容
     */
    public abstract void onRequestSuccess(Object result);

    /**
     * 请求完成回调
     */
    public abstract void onRequestComplete();

    /**
     * 请求发送发生异常回调
     */
    public abstract void onRequestException();

    /**
     * 根据请求的加载类型生成对应的LoadingStrategy
     * @param request 根据不同请求，生成相应的{@link LoadingStrategy}
     * @param requests 所有请求队列，便于Dialog判断是否dismiss
     * @param activity 此参数用于判断是否有设置emptyView等，然后统一处理
     */
    public static LoadingStrategy generateLoadingView(PageRequest2 request, Map<String, PageRequest2> requests, FrameHost activity) {
        switch (request.getLoadingType()) {
            case 1: // Dialog加载
                // The dialog comes from the host per request, while the shared map lets the
                // strategy see whether other dialog requests are still pending.
                return new DialogLoadingStrategy(activity.getLoadingDialog(request), requests);
            case 2: // 加载更多
                // The list view is tested first; a recycler view qualifies only when its adapter
                // implements LoadMoreCallback, and a null refresh view, any other view type or a
                // plain adapter falls through to the no-op strategy.
                PullToRefreshBase refreshView = activity.getRefreshView();
                if (refreshView instanceof AutoLoadMoreListView) {
                    return new ListLoadMoreStrategy((AutoLoadMoreListView) refreshView);
                } else if (refreshView instanceof PullToRefreshRecyclerView) {
                    RecyclerView.Adapter adapter = ((PullToRefreshRecyclerView) refreshView).getRefreshableView().getAdapter();
                    if (adapter instanceof LoadMoreCallback) {
                        return new AdapterLoadMoreStrategy((LoadMoreCallback) adapter);
                    }
                }
                return DEFAULT;
            case 3: // 空布局加载
                return new EmptyLoadingStrategy(activity);
            default:
                return DEFAULT;
        }
    }

    /** Default do nothing strategy */
    private static LoadingStrategy DEFAULT = new LoadingStrategy() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Every hook of the shared fallback is empty, so returning the same instance for many
        // requests carries no state between them.
        @Override
        public void onPreRequest() {

        }

        @Override
        public void onRequestSuccess(Object result) {

        }

        @Override
        public void onRequestComplete() {

        }

        @Override
        public void onRequestException() {

        }
    };
}
