/*
 * Shows a pull-to-refresh list of mart shows for the period passed in the launching intent,
 * fetched page by page through GetMartShowRequest on the application request queue. A first-page
 * load replaces martShows and resets the page counter to 1, while a next-page load appends to
 * martShows and advances the counter; both notify the adapter afterwards. Both paths share the
 * currentRequest field: a first-page load finishes any unfinished request, whereas a next-page
 * load is skipped while one is still running. The loading footer is attached when the first page
 * holds fewer items than the reported count, and removed once the list reaches that count or an
 * empty page arrives.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.PosterListAdapter;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetMartShowRequest;
import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ScrollListener2;
import com.valsaro.minebex.views.ScrollStateHelper;

import java.util.ArrayList;
import java.util.List;

public class MartshowActivity extends BaseActivity {

	PullToRefreshListView listView;
	ListView adapterView;
	EmptyView emptyView;
	View loadingView;
	RelativeLayout backToTopButton;

	PosterListAdapter adapter;

	List<MartShow> martShows = new ArrayList<MartShow>();

	int totalItemCount;
	/**
	 * Tracks whether loadingView is currently attached as the list footer, so addFooterView and
	 * removeFooterView each run at most once per change of state.
	 */
	boolean footerAdded;
	int firstVisibleItem;
	int visibleItemCount;
	// currently loaded pages
	int page = 1;
	// items per page
	private int pageSize = 10;
	// whether more pages can be loaded
	boolean hasMore = true;

	/**
	 * Handles first-page responses; onComplete ends the pull-to-refresh indicator.
	 */
	private ApiRequestListener<OverSeaMartShowList> refreshListener = new ApiRequestListener<OverSeaMartShowList>() {
		@Override
		public void onSuccess(OverSeaMartShowList response) {
			onMartShowsLoaded(response);
		}

		@Override
		public void onComplete() {
			listView.onRefreshComplete();
		}

		public void onMartShowsLoaded(OverSeaMartShowList response) {

			if (response == null) {
				return;
			}

			try {
				Logger.info("jdoe", "get count & martshow.size :" + response.mCount + "," + response.mPageSize);

				// The counter goes back to 1 because the list below is replaced by the first page,
				// so loadNextPage asks for page 2 next.
				page = 1;

				// A first page shorter than the total means more pages exist, e.g. 10 items of a
				// count of 35 sets hasMore and attaches the footer.
				if (response.mMartShows.size() < response.mCount) {
					hasMore = true;
					if (!footerAdded) {
						footerAdded = true;
						adapterView.addFooterView(loadingView);
					}
				}

				// Clearing before addAll makes a refresh replace the list instead of appending a
				// second copy of page 1.
				martShows.clear();
				martShows.addAll(response.mMartShows);
				adapter.notifyDataSetChanged();

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Exception e) {
			MartshowActivity.this.handleException(e);
			// On failure the empty view offers a retry that reloads page 1 and switches itself
			// back to the fetching state.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	/**
	 * Handles next-page responses; onComplete hides the loading footer.
	 */
	private ApiRequestListener<OverSeaMartShowList> loadMoreListener = new ApiRequestListener<OverSeaMartShowList>() {
		@Override
		public void onSuccess(OverSeaMartShowList response) {
			onMoreMartShowsLoaded(response);
		}

		@Override
		public void onComplete() {
			setLoadingVisible(false);
		}

		public void onMoreMartShowsLoaded(OverSeaMartShowList response) {
			// Only a page that reports a positive mPageSize advances the counter and appends its
			// items.
			if (response.mPageSize > 0) {
				page++;
				martShows.addAll(response.mMartShows);
				adapter.notifyDataSetChanged();
			}
			// Paging stops once the loaded items reach the reported total or an empty page
			// arrives; e.g. count 35 with 30 loaded keeps hasMore true, and a following page of 5
			// brings the size to 35, clears hasMore and removes the footer.
			if (response.mCount <= martShows.size() || response.mPageSize == 0) {
				hasMore = false;
				if (footerAdded) {
					footerAdded = false;
					adapterView.removeFooterView(loadingView);
				}
			}
		}

		@Override
		public void onError(Exception e) {
			MartshowActivity.this.handleException(e);
		}
	};

	private String period;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_martshow);
		// Title and period come from the intent extras; period is sent with every request, so it
		// is read before setupViews triggers the first load.
		mActionBar.setTitle(getIntent().getStringExtra("title"));
		period = getIntent().getStringExtra("period");
		initViews();
		setupViews();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.home_page_listview);
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
		adapterView = listView.getRefreshableView();
		adapter = new PosterListAdapter(this, null);
		backToTopButton = (RelativeLayout) findViewById(R.id.img_back_top);

	}

	private void setupViews() {

		adapterView.setAdapter(adapter);
		adapterView.setEmptyView(emptyView);
		loadingView.setVisibility(View.VISIBLE);
		backToTopButton.setVisibility(View.GONE);
		// Jumps to the first row and hides the button straight away.
		backToTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterView.setSelection(0);
				backToTopButton.setVisibility(View.GONE);

			}
		});
		// replaced by the ScrollStateHelper listener set below
		adapterView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0;
					if (hasMore && loadMore) {
						loadNextPage();
					}
					if (firstVisibleItem == 0) {
						backToTopButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				MartshowActivity.this.visibleItemCount = i1;
				MartshowActivity.this.firstVisibleItem = i;
				MartshowActivity.this.totalItemCount = i2;
			}
		});

		// In onScrollUp the button appears only when the first visible position is above 4, e.g. 5
		// or more; onScrollDown always hides it.
		ScrollListener2 tab_scrollListener2 = new ScrollListener2() {

			@Override
			public void onScrollUp() {
				if (adapterView.getFirstVisiblePosition() > 4) {
					backToTopButton.setVisibility(View.VISIBLE);
				} else {
					backToTopButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollDown() {
				backToTopButton.setVisibility(View.GONE);
			}
		};

		ScrollStateHelper scrollStateHelper = new ScrollStateHelper(tab_scrollListener2);
		adapterView.setOnScrollListener(scrollStateHelper);

		// Stamps the refresh header's last-updated label with the current time before the first
		// load, and again on every pull.
		updateRefreshTime();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				updateRefreshTime();
				loadFirstPage();
			}
		});

		// The first load runs last, so the adapter, empty view and listeners are in place when the
		// response arrives.
		loadFirstPage();
	}

	final void updateRefreshTime() {
		// Formats the current time as an abbreviated date and time for the device locale.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	private GetMartShowRequest currentRequest;

	/**
	 * Starts a fresh page-1 request; an unfinished request, including a next-page load, is
	 * finished and replaced, so only one request is tracked at a time.
	 */
	public void loadFirstPage() {
		if (currentRequest != null && !currentRequest.isFinished) {
			currentRequest.finish();
		}
		currentRequest = new GetMartShowRequest();
		currentRequest.setSupportCache(false);
		currentRequest.setPage(1);
		currentRequest.setPageSize(pageSize);
		currentRequest.setPeriod(period);
		// The gender/age key is attached only when the application has that info and a user
		// object; otherwise the request goes out without it.
		if (MineBexApplication.getInstance().hasGenderAgeInfo() && MineBexApplication.getInstance().getUserInfo() != null) {
			currentRequest.setGenderAgeKey(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey);
		}
		currentRequest.setRequestListener(refreshListener);
		MineBexApplication.getInstance().getRequestQueue().add(currentRequest);
		// Puts the empty view into its fetching state; it is shown only while the list has no
		// rows.
		emptyView.resetAsFetching();
	}

	/**
	 * Next-page loads are ignored while any request is still running, so repeated scroll events
	 * cannot queue the same page twice; page + 1 is requested because page counts the pages
	 * already shown.
	 */
	public void loadNextPage() {
		if (currentRequest == null || currentRequest.isFinished) {
			setLoadingVisible(true);
			currentRequest = new GetMartShowRequest();
			currentRequest.setSupportCache(false);
			currentRequest.setPage(page + 1);
			currentRequest.setPageSize(pageSize);
			currentRequest.setPeriod(period);
			if (MineBexApplication.getInstance().hasGenderAgeInfo() && MineBexApplication.getInstance().getUserInfo() != null) {
				currentRequest.setGenderAgeKey(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey);
			}
			currentRequest.setRequestListener(loadMoreListener);
			MineBexApplication.getInstance().getRequestQueue().add(currentRequest);
		}
	}

	private void setLoadingVisible(boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Finishes and drops the outstanding request as the activity is torn down.
		if (currentRequest != null) {
			currentRequest.finish();
			currentRequest = null;
		}
		super.onDestroy();
	}
}
