/*
 * Shows the Discover Collocation tab: a pull-to-refresh list of collocation entries, loaded 10 per
 * page into items, which CollocationAdapter displays. loadFirstPage and loadNextPage share the
 * request field, so starting one finishes the other. firstPageListener replaces items and
 * loadMoreListener appends to them, and both update page and hasMore. refreshIfStale saves
 * collocationCid to preferences and reloads when the list is over 30 minutes old or the last
 * first-page load failed.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.adapter.CollocationAdapter;
import com.valsaro.minebex.model.CollocationDetailProp;
import com.valsaro.minebex.model.DiscoverMatchListMode;
import com.valsaro.minebex.model.net.request.GetDiscoverCollocationRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-搭配
 */
public class DiscoverCollocationFragment extends BaseFragment {

	AutoLoadMoreListView discoverListView;
	private ListView refreshableListView;
	EmptyView emptyView;
	private BackToTopButton backToTopButton;
	CollocationAdapter adapter;
	/**
	 * Holds elapsedRealtime of the last successful first-page load, or -1 after a failed one.
	 */
	long lastRefreshTime;
	private int genderAgeKey;
	/**
	 * The first entry's cid from a first-page load where it differed from the stored
	 * "collecation_cid"; it stays 0 until that happens.
	 */
	int collocationCid;
	private GetDiscoverCollocationRequest request;
	/**
	 * Handed to CollocationAdapter in onCreateView; the listeners only change it in place.
	 */
	List<CollocationDetailProp> items = new ArrayList<CollocationDetailProp>();

	boolean hasMore = true;
	private int pageSize = 10;
	/**
	 * The last page loaded; next-page requests ask for page + 1.
	 */
	int page = 1;
	/**
	 * Stays Integer.MAX_VALUE without a logged-in user; otherwise it holds the UserTagManager tag,
	 * clamped to at least 0.
	 */
	private int userTag = Integer.MAX_VALUE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		if (UserSessionManager.getUserInfo() != null) {
			userTag = UserTagManager.getInstance().getUserTag();
			if (userTag < 0)
				userTag = 0;
	    	genderAgeKey = UserSessionManager.getUserInfo().mGenderAgeKey;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_discover_collocation, container, false);
		discoverListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.discover_listview);
		emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
		refreshableListView = discoverListView.getRefreshableView();
		refreshableListView.setEmptyView(emptyView);
		emptyView.resetAsFetching();
		discoverListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		
		// Auto load more runs only while hasMore is true.
		discoverListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}
			
			@Override
			public void onLoadMore() {
				loadNextPage(DiscoverCollocationFragment.this);
			}
		});
		adapter = new CollocationAdapter<>(getActivity(), items);
		refreshableListView.setAdapter(adapter);
		
		return mFragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts once the view and the adapter exist.
		loadFirstPage();
		
		backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
		backToTopButton.attachToList(discoverListView, 5);
	}
	
	/**
	 * Storing collocationCid marks the current first entry as seen, so a later first-page load
	 * with the same first cid no longer turns on the parent's new tip.
	 */
	public final void refreshIfStale() {
		if(collocationCid!=0){
			PreferenceUtils.putInt(getActivity(), "collecation_cid", collocationCid);
		}
		
		// Same staleness rule as the Best tab: more than 1,800,000 ms (30 minutes) since the last
		// successful first-page load, or -1 after a failed one.
		if (adapter != null && (lastRefreshTime == -1 || SystemClock.elapsedRealtime() - lastRefreshTime > 30 * 60 * 1000)) {
			discoverListView.setRefreshing();
		}
	}
	
	/**
	 * Called from onActivityCreated, the pull-to-refresh listener and the retry handler; it always
	 * asks for page 1.
	 */
	final void loadFirstPage() {
		// A pending request of either kind is finished so that only one stays outstanding.
		if (null != request) {
			request.finish();
			request = null;
		}
		request = new GetDiscoverCollocationRequest();
		request.setPage(1).setPageSize(pageSize).setSort("").setGenderAge(genderAgeKey).setUserTag(userTag).setUserTag(userTag).setCollocationId(0);
		request.setRequestListener(firstPageListener);
		addRequestToQueue(request);
	}
	
	private RequestListener firstPageListener = new DiscoverCollocationFragment$1(this);

	/**
	 * Asks for page + 1 with the same filters as the first page.
	 */
	static void loadNextPage(DiscoverCollocationFragment fragment) {
		if (null != fragment.request) {
			fragment.request.finish();
			fragment.request = null;
		}
		
		fragment.request = new GetDiscoverCollocationRequest();
		fragment.request.setPage(fragment.page + 1).setPageSize(fragment.pageSize).setSort("").setGenderAge(fragment.genderAgeKey).setUserTag(fragment.userTag).setCollocationId(0);
		fragment.request.setRequestListener(fragment.loadMoreListener);
		fragment.addRequestToQueue(fragment.request);
	}
	
    /**
     * page advances on every success; an empty page clears hasMore, and otherwise hasMore stays
     * true while mCount exceeds the loaded count, for example 30 against 25.
     */
    private RequestListener loadMoreListener = new RequestListener() {
        @Override
        public void onComplete() { }

        @Override
        public void onSuccess(Object o) {
        	DiscoverMatchListMode data = (DiscoverMatchListMode) o;
        	discoverListView.onLoadMoreCompleted();
            page++;
            if (data.matchItem == null || data.matchItem.isEmpty()) {
                hasMore = false;
            } else {
            	items.addAll(data.matchItem);
            	hasMore = data.mCount > items.size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // A failure leaves page and hasMore unchanged, so the next load more asks for the same
            // page.
            if (getActivity() != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.handleException(e);
            }
            discoverListView.onLoadMoreFailed();
        }
    };
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
