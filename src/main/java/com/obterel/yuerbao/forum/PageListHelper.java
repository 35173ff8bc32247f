/*
 * Runs a paged, pull-to-refresh RecyclerView list for a fragment or an activity. createView
 * inflates the layout, takes the adapter and an optional header from the subclass, and wires
 * pull-to-refresh to loadPage(1) and the load-more footer to the next page. loadPage builds a
 * fresh request and queues it through the hosting ForumFragment or ForumActivity. One shared
 * requestListener handles every reply: it updates the page counters, adapter, empty view and
 * refresh indicator, then forwards the reply to the optional listener. A view must be created
 * before loadPage, because the replies use emptyView, adapter and ptrRecyclerView.
 */
package com.obterel.yuerbao.forum;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.ptr.PtrRecyclerView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.SimpleBackToTopButton;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PageListHelper<M extends BaseModel, D> {
    /**
     * attachActivity switches this to the toolbar variant; createViewForFragment keeps the plain
     * layout.
     */
    private int layoutId = R.layout.layout_page_load_more_recycler;

    private Fragment fragment;
    private Activity activity;

    /**
     * 已加载的页面
     */
    int loadedPage = 1;
    /**
     * 请求的页面
     */
    public int requestPage = 1;
    /**
     * Cleared when a successful page comes back with no items; canLoadMore returns it, so
     * load-more stops until a later successful page has items.
     */
    boolean hasMore = true;
    PageRecyclerViewAdapter<D> adapter;
    /**
     * Set from createListener; it receives each callback after the helper has updated its own
     * views.
     */
    ForumResponseListener listener = null;
    // 刷新是否可用
    public boolean refreshEnabled = true;

    protected SimpleBackToTopButton backToTopButton;
    protected RecyclerView recyclerView;

    protected PtrRecyclerView ptrRecyclerView;
    public EmptyView emptyView;
    public ForumPageRequest<M> request;

    /**
     * Swaps in the layout with a toolbar before inflating. The content root only supplies layout
     * params, since the view is not attached. A ForumActivity with no toolbar yet takes its
     * toolbar from this view in setContentView.
     */
    public final void attachActivity(@NonNull Activity a) {
        activity = a;
        layoutId = R.layout.layout_page_load_more_recycler_with_toolbar;
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        View view = createView(LayoutInflater.from(a), root, false);
        a.setContentView(view);
    }

    public final View createViewForFragment(@NonNull Fragment f, LayoutInflater inflater, ViewGroup container) {
        fragment = f;
        // The activity lets the reply handlers ignore data and failures once it is finishing; if
        // the fragment is detached here, activity is null and those replies are always ignored.
        activity = f.getActivity();
        return createView(inflater, container, false);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(layoutId, container, attach);
        ptrRecyclerView = (PtrRecyclerView) view.findViewById(R.id.prt_recycler);
        // The widget's own flag stays on; pulling is gated by this helper's refreshEnabled field
        // in checkCanDoRefresh, so set that field to turn pull-to-refresh off.
        ptrRecyclerView.refreshEnabled = true;
        ptrRecyclerView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return refreshEnabled && in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page 1, and a successful page 1 clears the adapter first.
                loadPage(1);
            }
        });

        recyclerView = ptrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(createLayoutManager());

        // Must return an adapter, since the header and the load-more helper are set on it right
        // away.
        adapter = createAdapter();

        // header
        LayoutInflater headerInflater = LayoutInflater.from(view.getContext());
        View header = createHeaderView(headerInflater, recyclerView);
        if (header != null) {
            adapter.setHeaderView(header);
        }

        // 添加 footer 接口
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return PageListHelper.this.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                // loadedPage only moves on success, so both calls get the same number: with page 2
                // loaded, each receives 3.
                loadPage(loadedPage + 1);
                onPageChanged(loadedPage + 1);
            }
        });

        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // Shows the fetching state until the first reply switches it to empty, failed or hidden.
        emptyView.resetAsFetching();

        listener = createListener();

        backToTopButton = (SimpleBackToTopButton) view.findViewById(R.id.load_more_back_top);

        return view;
    }

    /**
     * 获取RecyclerView
     */
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract ForumPageRequest<M> createRequest();

    public abstract PageRecyclerViewAdapter<D> createAdapter();

    private ForumResponseListener<M> requestListener = new ForumResponseListener<M>() {
        @Override
        public void onDataLoaded(M model) {
            // Replies that arrive when no activity was set, or after it has started finishing, are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            List<D> list = null;
            // Models that are not a ListModel give a null list, so a successful first page then
            // shows the empty view and sets hasMore to false.
            if (model instanceof ListModel) {
                list = ((ListModel) model).getList();
            }

            if (model.isSuccess()) {
                // Example: with page 2 loaded, load-more asks for page 3 and requestPage becomes
                // 3; on success loadedPage becomes 3, and hasMore stays true only if page 3 had
                // items.
                loadedPage = requestPage;

                boolean isEmpty = CollectionUtils.isEmpty(list);
                hasMore = !isEmpty;

                // Page 1 replaces the whole list, so a refresh drops older pages; later pages end
                // the footer's loading state and append.
                if (requestPage == 1) {
                    if (isEmpty) {
                        // A null map gives the default empty text. Missing or wrongly typed
                        // entries fall back to image 0, text load_empty, sub text 0, no button
                        // (-1) and no listener.
                        Map<String, Object> params = getEmptyViewParams();
                        if (params == null) {
                            emptyView.resetAsEmpty(R.string.load_empty, -1, null);
                        } else {
                            Object res, textRes, textSubRes, buttonTextRes, clickListenerRes;
                            res = params.get("image_resource_res");
                            textRes = params.get("text_res");
                            textSubRes = params.get("text_sub_res");
                            buttonTextRes = params.get("button_text_res");
                            clickListenerRes = params.get("on_click_listener_res");

                            int imageResourceId = res == null || !(res instanceof Integer) ? 0 : (int) res;
                            int textResId = textRes == null || !(textRes instanceof Integer) ? R.string.load_empty : (int) textRes;
                            int textSubResId = textSubRes == null || !(textSubRes instanceof Integer) ? 0 : (int) textSubRes;
                            int buttonTextResId = buttonTextRes == null || !(buttonTextRes instanceof Integer) ? -1 : (int) buttonTextRes;
                            View.OnClickListener onClickListener = clickListenerRes == null || !(clickListenerRes instanceof View.OnClickListener) ? null : (View.OnClickListener) clickListenerRes;

                            emptyView.reset(imageResourceId, textResId, textSubResId, buttonTextResId, onClickListener);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.clear();
                } else {
                    adapter.onLoadFinished();
                }
                if (list != null) {
                    adapter.addAll(list);
                }
            } else {
                if (requestPage == 1) {
                    // A failure shows on the empty view only for page 1, while the toast reports
                    // it for every page. Retry reloads loadedPage, the last page that succeeded,
                    // which is 1 before any success.
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(loadedPage);
                        }
                    });
                }
                ToastUtils.showShortToast(model.mMessage);
            }

            if (listener != null) {
                listener.onDataLoaded(model);
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // A failed first page offers the same retry on the empty view; a failed later page is
            // passed to the adapter's footer through onLoadFailed2.
            if (requestPage == 1) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPage(loadedPage);
                    }
                });
            } else {
                adapter.onLoadFailed2();
            }

            if (listener != null) {
                listener.onLoadFailed(e);
            }
        }

        @Override
        public void onFinished() {
            if (requestPage == 1) {
                // The refresh indicator is stopped only for page 1 requests, the only ones a pull
                // starts; this step runs even after the activity is gone.
                ptrRecyclerView.refreshComplete();
            }

            if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public final void loadPage(int page) {
        // While the previous request is still pending, as ForumViewHelper judges it, the call is
        // dropped, so a pull or load-more during a load does nothing.
        if (ForumViewHelper.isRequestPending(request)) {
            return;
        }

        // Each load builds a new request and attaches the shared requestListener, which reads
        // requestPage to tell the first page from later ones.
        request = createRequest();
        request.setPage(page);
        request.setRequestListener(requestListener);
        // The fragment is checked first, so a ForumFragment inside a ForumActivity queues through
        // the fragment; other hosts queue nothing.
        if (fragment instanceof ForumFragment) {
            ((ForumFragment) fragment).addRequestToQueue(request);
        } else if (activity instanceof ForumActivity) {
            ((ForumActivity) activity).addRequestToQueue(request);
        }

        // Recorded after queuing and read by the reply handlers; it holds the last page asked for.
        requestPage = page;
    }

    protected void onPageChanged(int page) {
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Read by the adapter's load-more footer; by default it just follows hasMore.
     */
    protected boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Override to receive the helper's callbacks after its own handling; the default of null adds
     * none.
     */
    public ForumResponseListener<M> createListener() {
        return null;
    }

    /**
     * 是否设置空界面提示
     *
     * @return map中key为image_resource_res、text_res、text_sub_res、button_text_res、on_click_listener_res，value为指定的类型；Map为null时使用默认样式，缺少或类型不符的值使用默认值
     */
    protected Map<String, Object> getEmptyViewParams() {
        return null;
    }

    /**
     * 头部view
     */
    public View createHeaderView(LayoutInflater inflater, @NonNull ViewGroup recyclerView) {
        // A non-null view becomes the adapter's header; inflate it with the given inflater against
        // recyclerView.
        return null;
    }
}
