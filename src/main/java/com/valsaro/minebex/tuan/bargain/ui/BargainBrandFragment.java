/*
 * Shows one tab's paged list of brand items from the server address passed as api_url. Creating
 * the view and pulling to refresh both request page 1, whose listener clears and refills the
 * adapter. The list's auto-load asks for mCurrentPage + 1 while mCanLoadMore, taken from the
 * server's mHasMore, is true, and that listener appends. generateRequest keeps mGetListRequest as
 * the only request this fragment holds, finishing an unfinished one first. Scroll-driven touch
 * callbacks and the back-to-top button post ShowTopBarEvent or HideTopBarEvent on the default
 * EventBus.
 */
package com.valsaro.minebex.tuan.bargain.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.tuan.bargain.adapter.BargainBrandAdapter;
import com.valsaro.minebex.tuan.bargain.model.BargainList;
import com.valsaro.minebex.tuan.bargain.model.BrandShowItem;
import com.valsaro.minebex.tuan.bargain.request.GetBargainBrandRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

@PageAnalyse
public class BargainBrandFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener {

    private String mApiUrl;

    private BargainBrandAdapter mAdapter;

    private AutoLoadMoreListView mAutoLoadListView;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    private EmptyView mEmptyView;
    private boolean mCanLoadMore;
    private GetBargainBrandRequest mGetListRequest;
    private int mCurrentPage = 1;
    private View mHeaderView;
    private boolean mHasAddTomorrowDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist before onCreate; the pager adapter sets them, and a missing key
        // gives an empty string.
        mApiUrl = getArguments().getString("api_url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_bargain_brand, container, false);
        mAutoLoadListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                doRefresh();
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadListView.getRefreshableView();
        // This fragment receives the list's extra touch callbacks, which are onShowTopBar and
        // onHideTopBar below.
        mListView.setOnExtraTouchListener(this);

        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // This is false until a page-1 response reports more data, so auto-load stays off
                // before the first refresh succeeds.
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mAutoLoadListView.setEmptyView(mEmptyView);
        // The empty view shows a fetching state until the first response replaces it with the
        // list, an empty notice or a retry prompt.
        mEmptyView.resetAsFetching();

        BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(mAutoLoadListView, 10);
        backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                // BargainFrameFragment handles this ShowTopBarEvent by sliding its tab bar back in.
                EventBus.getDefault().post(new ShowTopBarEvent());
            }
        });

        // The header is inflated against the list for its layout params but not attached, then
        // added as a header before setAdapter, an order that older ListView versions require.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.bargain_brand_header, mListView, false);
        mListView.addHeaderView(mHeaderView);
        mAdapter = new BargainBrandAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        doRefresh();
        return mFragmentView;
    }

    private GetBargainBrandRequest generateRequest() {
        // An unfinished earlier request is finished and dropped before a new one replaces it,
        // whether the new call is a refresh or a load-more.
        if (mGetListRequest != null && !mGetListRequest.isFinished) {
            mGetListRequest.finish();
            mGetListRequest = null;
        }
        mGetListRequest = new GetBargainBrandRequest();
        mGetListRequest.setApiUrl(mApiUrl);
        return mGetListRequest;
    }

    private void doRefresh() {
        if (generateRequest() != null) {
            mGetListRequest.setPage(1).setRequestListener(mGetNewListRequestListener);
            addRequestToQueue(mGetListRequest);
        }
    }

    private void doLoadMore() {
        if (generateRequest() != null) {
            // Pages advance only on success. After a refresh mCurrentPage is 1, so this asks for
            // page 2; if that fails the counter stays 1 and the next try asks for page 2 again.
            mGetListRequest.setPage(mCurrentPage + 1).setRequestListener(mGetMoreListRequestListener);
            addRequestToQueue(mGetListRequest);
        } else {
            mListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<BargainList> mGetNewListRequestListener = new SimpleListener<BargainList>() {
        @Override
        public void onComplete() {
            mAutoLoadListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(BargainList result) {
            // A refresh restarts paging and drops the old rows before the new page is added.
            mCurrentPage = 1;
            mAdapter.clear();
            mHasAddTomorrowDivider = false;

            // A null result, a null list or an empty list all show the empty notice and stop
            // auto-load.
            if (result == null || result.mBrandShowItems == null || result.mBrandShowItems.isEmpty()) {
                mEmptyView.resetAsEmpty(R.string.no_recom, -1, null);
                mCanLoadMore = false;
            } else {
                mAdapter.appendAll(result.mBrandShowItems);
                if (mHeaderView != null) {
                    // setTopTitle ignores an empty title, so the header keeps whatever text it
                    // had.
                    setTopTitle(result.mBrandTopTitle);
                }
                mCanLoadMore = canLoadMore(result);
            }

            // The whole content was replaced here, so the adapter is invalidated rather than told
            // of an append.
            mAdapter.notifyDataSetInvalidated();
        }

        @Override
        public void onError(Exception e) {
            // handleException needs the host activity, so nothing is shown once the fragment is
            // detached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying restarts the page-1 request and puts the empty view back into
                        // its fetching state.
                        Logger.log("View onClick eventinject:" + v);
                        doRefresh();
                        mEmptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    private RequestListener<BargainList> mGetMoreListRequestListener = new SimpleListener<BargainList>() {

        @Override
        public void onSuccess(BargainList result) {
            mCurrentPage++;
            mListView.onLoadMoreCompleted();

            // An empty further page ends paging but leaves the rows already shown.
            if (result.mBrandShowItems == null || result.mBrandShowItems.isEmpty()) {
                mCanLoadMore = false;
            } else {
                mAdapter.appendAll(result.mBrandShowItems);
                mCanLoadMore = canLoadMore(result);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // mCurrentPage is untouched on failure, so the same page is requested again on the
                // next load.
                mListView.onLoadMoreFailed();
            }
        }
    };

    private boolean canLoadMore(BargainList bargainList) {
        return bargainList.mHasMore;
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    private BrandShowItem createTomorrowItem() {
        BrandShowItem item = new BrandShowItem();
        item.showAsTomorrowDivider = true;
        return item;
    }

    private void setTopTitle(String title){
        if(!TextUtils.isEmpty(title)){
            TextView topTV = (TextView)mHeaderView.findViewById(R.id.bargain_header_brand_title);
            topTV.setText(title);
        }
    }
}
