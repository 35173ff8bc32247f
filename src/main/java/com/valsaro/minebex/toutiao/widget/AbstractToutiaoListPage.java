/*
 * Builds a pull-to-refresh RecyclerView list page with paged loading on top of
 * RecyclerViewTemplate. createLayout inflates the layout, attaches the subclass's layout manager
 * and adapter, and registers three entry points: a pull refresh that calls refresh then
 * pullRefresh, a load-more helper that requests page mCurrentPage while mCanLoadMore holds, and a
 * touch listener that reports vertical swipes. Page results go through one RequestListener, either
 * the subclass's own or the default from generateRequestListener. The default clears the adapter
 * on page 1, appends each non-empty page and advances mCurrentPage.
 */
package com.valsaro.minebex.toutiao.widget;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractToutiaoListPage<D, M> extends RecyclerViewTemplate<D, M> {


    /**
     * Assigned in createLayout and null until then; it is also what getPullToRefresh returns.
     */
    protected ToutiaoPullToRefreshRecyclerView refreshView;
    protected RecyclerListAdapter<D> adapter;
    protected RecyclerView recyclerView;

    /**
     * Called once per createLayout and must not return null, because enableLoadMore is called on
     * the result right away.
     */
    protected abstract RecyclerListAdapter<D> createAdapter();

    /**
     * May return null; only a GridLayoutManager result gets a span lookup.
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Set at the end of createLayout to the subclass's listener, or to the default one when
     * createRequestListener returns null.
     */
    protected RequestListener<M> requestListener;

    /**
     * Finger position at ACTION_DOWN, compared with the position at UP or CANCEL to find the swipe
     * direction.
     */
    float touchDownY = 0;
    float touchDownX = 0;
    /**
     * Minimum vertical travel in pixels. It starts at 0, so any movement that is more vertical
     * than horizontal counts as a swipe.
     */
    int touchSlop = 0;


    /**
     * Final and returning null, so subclasses cannot supply an adapter through the base hook;
     * createLayout gets the adapter from createAdapter instead.
     */
    @Override
    protected final RecyclerListAdapter<D> createRecyclerListAdapter() {
        return null;
    }


    @Override
    @SuppressLint("InflateParams")
    public View createLayout(final LayoutInflater inflater, ViewGroup container) {
        final View contentView;
        if (container == null) {
            contentView = inflater.inflate(R.layout.toutiao_page_load_more_recycler, null);
        } else {
            contentView = inflater.inflate(R.layout.toutiao_page_load_more_recycler, container, false);
        }
        refreshView = (ToutiaoPullToRefreshRecyclerView) contentView.findViewById(R.id.auto_load);
        mEmptyView = (EmptyView) contentView.findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();
        // 抬起或取消时按纵向滑动方向通知监听者
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = motionEvent.getY();
                        touchDownX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        // Example: down at (50,100) and up at (60,160) give deltaX 10 and deltaY
                        // 60. Since 60 > touchSlop and 60 > 10, onSwipeUp fires, so a positive
                        // deltaY (the finger moving down the screen) maps to onSwipeUp.
                        float deltaX = motionEvent.getX() - touchDownX;
                        float deltaY = motionEvent.getY() - touchDownY;
                        if (deltaY > touchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (getScrollDirectionListener() != null) {
                                getScrollDirectionListener().onSwipeUp();
                            }
                        } else if (deltaY < -touchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (getScrollDirectionListener() != null) {
                                getScrollDirectionListener().onSwipeDown();
                            }
                        }

                        break;
                    default:
                }
                // Returning false lets the touch continue to the list, so scrolling and item
                // clicks still work.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        mBackToTopButton = (BackToTopButton) contentView.findViewById(R.id.back_top);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager != null) {
            // Only grid managers take a span lookup, and a null manager still reaches
            // setLayoutManager below.
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        // Load-more and the header are configured before the adapter is attached to the list.
        adapter.enableLoadMore(recyclerView);
        View headerView = createHeader(inflater, recyclerView);
        if (headerView != null) {
            adapter.setHeaderView(headerView);
        }
        mData = adapter.getData();
        if (mData == null) {
            //保证mData不为空，同时也保证了adapter已经有数据源
            mData = new ArrayList<D>();
            adapter.addAll(mData);
        }
        recyclerView.setAdapter(adapter);


        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull refresh runs refresh first, then pullRefresh.
                AbstractToutiaoListPage.this.refresh();
                AbstractToutiaoListPage.this.pullRefresh();
            }
        });
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Read on every load-more check, so when onSuccess sets it to false, no further
                // page requests are made.
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                // The listener is read from the field when a load runs, and createLayout has
                // assigned it by then. A null request skips the load.
                DataRequest request = createPageRequest(mCurrentPage);
                if (request != null) {
                    request.setLoadingType(2);
                    request.setRequestListener(requestListener);
                    mControlManager.load(request);
                }
            }
        });

        //在createLayout方法里初始化request listener

        requestListener = createRequestListener();
        // The default listener is built even when a subclass supplies its own, so
        // mApiRequestListener is always set.
        mApiRequestListener = generateRequestListener();
        if(requestListener==null){
            requestListener = mApiRequestListener;
        }
        return contentView;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {

        return refreshView;
    }

    /**
     * Override this to replace the default result handling; returning null keeps the listener from
     * generateRequestListener.
     */
    protected RequestListener<M> createRequestListener(){return null;}

    @Override
    protected RequestListener<M> generateRequestListener() {
        return new RequestListener<M>() {
            @Override
            public void onComplete() {

            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(M result) {
                // The result is either the list itself or a ListContainer's list. Any other type is
                // ignored, leaving the page number and mCanLoadMore unchanged.
                List data;
                // Example: on page 1, a 20-item result clears the adapter, appends 20 items, moves
                // mCurrentPage to 2 and leaves judgeCanLoadMore to decide whether more pages
                // follow.
                if (result instanceof List) {
                    data = (List<D>) result;
                } else if (result instanceof ListContainer) {
                    data = (List) ((ListContainer) result).getList();
                } else {
                    return;
                }
                // Clearing happens before the emptiness check, so a refresh that returns nothing
                // still empties the list and turns load-more off.
                if (mCurrentPage == 1) {
                    adapter.clear();
                }
                if (data != null && !data.isEmpty()) {
                    mCurrentPage++;
                    adapter.addAll(data);
                    judgeCanLoadMore(result);
                } else {
                    mCanLoadMore = false;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }


    @Override
    public PageComponent getPageComponent() {
        return this.adapter;
    }

    /**
     * Subclasses return a listener here to receive swipes; with the default null, swipes are
     * measured but not reported.
     */
    protected ScrollDirectionListener getScrollDirectionListener() {
        return null;
    }

    /**
     * onSwipeUp fires for downward finger travel and onSwipeDown for upward travel, as measured in
     * the touch listener.
     */
    public interface ScrollDirectionListener {
        void onSwipeUp();

        void onSwipeDown();
    }
}
