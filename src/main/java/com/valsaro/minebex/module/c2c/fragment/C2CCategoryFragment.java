/*
 * Shows a paged list of moments in one of two modes, chosen by a boolean argument: a list loaded
 * with C2CSuperiorRequest, or a detail list loaded with C2CSuperiorDetailRequest and filtered by a
 * category key read from the host activity. onActivityCreated requests the first page, and later
 * the auto-load helper calls the matching loader for more pages while hasMore is true. Each mode
 * has a first-page listener that clears and refills the shared moments list, and a second listener
 * that appends to it. The listeners write the moments list and the hasMore flag, which the adapter
 * and the load helper then read; each mode keeps its own page counter. likeMoment sends like
 * requests, and a successful reply updates the adapter's like state.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.annotations.ViewInject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CAuthSuperiorActivity;
import com.valsaro.minebex.module.c2c.activity.C2CCategoryActivity;
import com.valsaro.minebex.module.c2c.adapter.MomentAdapter;
import com.valsaro.minebex.module.c2c.bean.AuthSuperior;
import com.valsaro.minebex.module.c2c.bean.Moment;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.request.C2CSuperiorDetailRequest;
import com.valsaro.minebex.module.c2c.request.C2CSuperiorRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CCategoryFragment extends BaseMinebexFragment {

    private BackToTopButton backToTopButton;

    /**
     * Read from the "tab_type" argument in onCreate and passed as the tab type on every superior
     * and detail request.
     */
    private int tabType;

    @ViewInject
    AutoLoadMoreListView listView;

    @ViewInject
    private LoadMoreListView refreshableView;

    @ViewInject
    EmptyView emptyView;

    @ViewInject
    MomentAdapter momentAdapter;
    /**
     * Selects the mode: true uses the detail requests and detailPageIndex, false uses the superior
     * requests and pageIndex.
     */
    boolean isAuthSuperior;
    /**
     * This list belongs to the fragment and is handed to MomentAdapter by reference, so the
     * listeners change it in place and then call notifyDataSetChanged rather than replacing it.
     */
    List<Moment> moments = new ArrayList<>();

    //以下是分页相关参数
    int pageSize = 20;
    /**
     * Last page loaded in superior mode. The next load asks for pageIndex + 1, and the index only
     * advances when a reply is appended, so a failed load retries the same page.
     */
    int pageIndex = 1;

    /**
     * Plays the same role as pageIndex, but for detail mode.
     */
    int detailPageIndex = 1;
    /**
     * Returned by canLoadMore. Once set false it stops auto-loading until a first-page reload sets
     * it again.
     */
    boolean hasMore = true;
    private String categoryKey;

    /**
     * The first-page loader and the more loader share this field, so starting either one finishes
     * any superior request still pending.
     */
    private C2CSuperiorRequest superiorRequest;
    private C2CSuperiorDetailRequest superiorDetailRequest;
    /**
     * Only an unfinished earlier like request is finished before the new one is queued; a finished
     * one is simply replaced.
     */
    public void likeMoment(String id ,int type) {
        if (likeRequest != null ) {
            if (!likeRequest.isFinished) {
                likeRequest.finish();
                likeRequest = null;
            }
        }
        likeRequest = new LikeMomentRequest().setMomentId(id).setType(type);
        likeRequest.setRequestListener(likeListener);
        addRequestToQueue(likeRequest);

    }
    private ApiRequestListener superiorListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            renderSuperior((AuthSuperior) o);
        }

        @Override
        public void onComplete() {

        }

        // Resets pagination to page 1 and replaces the list contents. hasMore compares the server
        // total with what is held: with mCount 45 and 20 moments loaded it is true, and once later
        // pages bring the list to 45 it turns false.
        public void renderSuperior(AuthSuperior todaySpecial) {
            moments.clear();
            pageIndex = 1;
            if (getActivity() instanceof C2CAuthSuperiorActivity) {
                ((C2CAuthSuperiorActivity)getActivity()).hideEmptyView();
            }
            if (todaySpecial.mMoments == null || todaySpecial.mMoments.isEmpty()) {
                emptyView.resetAsEmpty("暂无数据", -1, null);
                hasMore = false;
            } else {
                moments.addAll(todaySpecial.mMoments);
                hasMore = todaySpecial.mCount > moments.size();
            }
            momentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // The retry button reloads the first page and puts the empty view back into the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSuperior();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    private ApiRequestListener superiorMoreListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            appendSuperior((AuthSuperior)o);
        }

        @Override
        public void onComplete() {
            // Runs after success and failure alike, ending the list's load-more state so another
            // load can start.
            listView.onLoadMoreCompleted();
        }

        public void appendSuperior(AuthSuperior todaySpecial) {
            // The index is counted before the empty check, so even an empty page moves it past the
            // page that was requested.
            pageIndex++;
            if (todaySpecial.mMoments == null || todaySpecial.mMoments.isEmpty()) {
                hasMore = false;
            } else {
                moments.addAll(todaySpecial.mMoments);
                hasMore = todaySpecial.mCount > moments.size();
            }
            momentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Marks the load as failed without touching pageIndex, so the next attempt requests
            // the same page again.
            listView.onLoadMoreFailed();
        }
    };





    private ApiRequestListener detailListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            renderDetail((AuthSuperior) o);
        }

        @Override
        public void onComplete() {
            // Here completion ends the list's refresh state, whereas superiorListener's onComplete
            // does nothing.
            listView.onRefreshComplete();
        }

        public void renderDetail(AuthSuperior todaySpecial) {
            detailPageIndex = 1;
            moments.clear();
            if (getActivity() instanceof C2CCategoryActivity) {
                ((C2CCategoryActivity)getActivity()).hideEmptyView();
            }
            if (todaySpecial.mMoments == null || todaySpecial.mMoments.isEmpty()) {
                emptyView.resetAsEmpty("暂无数据", -1, null);
                hasMore = false;
            } else {
                moments.addAll(todaySpecial.mMoments);
                // A full page is taken as a sign that more exist: 20 items with pageSize 20 gives
                // true, and 13 items gives false.
                hasMore = todaySpecial.mMoments.size() >= pageSize;
            }
            momentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDetail();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    private ApiRequestListener detailMoreListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            appendDetail((AuthSuperior) o);
        }

        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        public void appendDetail(AuthSuperior todaySpecial) {
            detailPageIndex ++ ;
            // Only null is checked here, but an empty list also ends paging, because a size of 0
            // is below pageSize in the check below.
            if (todaySpecial.mMoments == null ) {
                hasMore = false;
            } else {
                moments.addAll(todaySpecial.mMoments);
                hasMore = todaySpecial.mMoments.size() >= pageSize;
            }
            momentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            listView.onLoadMoreFailed();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, because both arguments are read without a guard.
        tabType = getArguments().getInt("tab_type");
        isAuthSuperior = getArguments().getBoolean(C2CAuthSuperiorActivity.KEY_DETAIL);
        if (isAuthSuperior) {
            // In detail mode the host activity must be a C2CCategoryActivity, since the category
            // key is read from it by a cast.
            categoryKey = ((C2CCategoryActivity) getActivity()).getCids();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAuthSuperior) {
            // The first load waits until the activity exists, which is after onCreateView has
            // built the list, empty view and adapter that the listeners update.
            loadDetail();
        } else {
            loadSuperior();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c2c_fragment_catagory, container, false);
        // Binds the views by hand. It must run before any listener fires, because all of them use
        // listView, emptyView and momentAdapter.
        clearInjectedFields();
        return rootView;
    }

    public void clearInjectedFields() {
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.autoload_listview);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_name_empty);
        refreshableView = (LoadMoreListView) listView.getRefreshableView();
        // While the adapter is empty the list shows emptyView, which stays in the fetching state
        // until the first reply arrives.
        refreshableView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        momentAdapter = new MomentAdapter(getActivity(), moments,this);
        refreshableView.setAdapter(momentAdapter);
        // Pull-to-refresh is off, so data comes only from the first load, retries and auto-loading
        // more pages.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (isAuthSuperior) {
                    loadDetailMore();
                } else {
                    loadSuperiorMore();
                }
            }
        });
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(listView, 7);
    }

    public void loadSuperior() {
        if (superiorRequest != null) {
            superiorRequest.finish();
            superiorRequest = null;
        }
        superiorRequest = new C2CSuperiorRequest();
        // Always requests page 1; renderSuperior resets pageIndex to match.
        superiorRequest.setPage(1).setPageSize(pageSize).setTabType(tabType);
        superiorRequest.setRequestListener(superiorListener);
        addRequestToQueue(superiorRequest);
    }

    final void loadSuperiorMore() {
        if (superiorRequest != null) {
            superiorRequest.finish();
            superiorRequest = null;
        }

        superiorRequest = new C2CSuperiorRequest();
        superiorRequest.setPage(pageIndex + 1).setPageSize(pageSize).setTabType(tabType);
        superiorRequest.setRequestListener(superiorMoreListener);
        addRequestToQueue(superiorRequest);
    }

    public void loadDetail() {
        if (superiorDetailRequest != null) {
            superiorDetailRequest.finish();
            superiorDetailRequest = null;
        }
        superiorDetailRequest = new C2CSuperiorDetailRequest();
        // This first-page request passes 2 to setOritaionType, while loadDetailMore passes 1 and
        // asks for detailPageIndex + 1.
        superiorDetailRequest.setPageSize(pageSize).setPage(1).setTabType(tabType).setCids(categoryKey).setOritaionType(2);
        superiorDetailRequest.setRequestListener(detailListener);
        addRequestToQueue(superiorDetailRequest);
    }
    final void loadDetailMore() {
        if (superiorDetailRequest != null) {
            superiorDetailRequest.finish();
            superiorDetailRequest = null;
        }
        superiorDetailRequest = new C2CSuperiorDetailRequest();
        superiorDetailRequest.setPageSize(pageSize).setTabType(tabType).setOritaionType(1).setPage(detailPageIndex + 1).setCids(categoryKey);
        superiorDetailRequest.setRequestListener(detailMoreListener);
        addRequestToQueue(superiorDetailRequest);

    }
    /**
     * 点赞请求及其监听器
     */
    private LikeMomentRequest likeRequest;
    private ApiRequestListener<SucessConfirm > likeListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            handleLikeResult((SucessConfirm) o);
        }

        @Override
        public void onComplete() {

        }

        public void handleLikeResult(SucessConfirm result) {
            // On success only the adapter's like state is updated, using the returned data.
            // Otherwise the server message is shown as a toast and nothing else changes.
            if (result.mSuccess) {

                momentAdapter.updateLikeState(true, result.mData);
            } else {
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    public String getLastVisibleMomentId() {
        String id = null;
        if (listView != null && momentAdapter != null) {
            ListView lv = (ListView) listView.getRefreshableView();
            // Turns a list position into an adapter index by removing header rows: a last visible
            // position of 5 with one header gives index 4. The method returns null when the list
            // or the adapter is not set up yet.
            int pos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
            id = momentAdapter.getMomentId(pos);
        }
        return id;
    }
}
