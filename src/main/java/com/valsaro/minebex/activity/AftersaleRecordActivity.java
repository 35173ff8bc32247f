/*
 * Shows the user's after-sale refund records in a pull-to-refresh list that pages in more rows as
 * the user scrolls, with ad banners and a notice as header rows. loadFirstPage and loadNextPage
 * share refundRequest: the refresh listener replaces the list and resets currentPage, while the
 * load-more listener appends rows and advances it; both recompute hasMore, which gates automatic
 * loading. The screen registers with EventBus in onCreate and unregisters in onDestroy; an
 * AdsEvent rebuilds the banners and a RefundChangedEvent reloads the first page. A back-to-top
 * button appears while scrolling up far down the list.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.mine.aftersale.adapter.OrderRefundAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.event.RefundChangedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.OrderRefund;
import com.valsaro.minebex.model.OrderRefundList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetOrderRefundListRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ScrollListener2;
import com.valsaro.minebex.views.ScrollStateHelper;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

/**
 * 售后记录列表
 */
public class AftersaleRecordActivity extends BaseActivity {

	AutoLoadMoreListView autoLoadListView;
	ListView listView;
	List<OrderRefund> refunds = new ArrayList<OrderRefund>();
	OrderRefundAdapter adapter;
	/**
	 * Last page that loaded successfully; reset to 1 by a refresh and advanced only by a
	 * successful next-page load.
	 */
	int currentPage = 1;
	private int pageSize = 10;
	/**
	 * True while the loaded rows are fewer than the server's total count; false during a refresh.
	 */
	boolean hasMore;
	EmptyView emptyView;
	/**
	 * The single tracked list request; each new load finishes an unfinished one before replacing
	 * it.
	 */
	GetOrderRefundListRequest refundRequest;
	private LinearLayout headerLayout;
	View backToTopView;
	AdClickHandler adsHelper = AdClickHandler.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aftersale_record);
		mActionBar.setTitle(R.string.my_page_after_sale);

		autoLoadListView = (AutoLoadMoreListView) findViewById(R.id.listview);
		// Only pull-down refresh is enabled; further pages come from the load-more helper.
		autoLoadListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		backToTopView = findViewById(R.id.img_back_top);
		listView = autoLoadListView.getRefreshableView();
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);

		// 顶部提示
		TextView noticeView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_header_notice, null);
		noticeView.setText(R.string.notice_after_sale);
		noticeView.setVisibility(View.VISIBLE);
		// The banner container is added as the first header so ads sit above the non-selectable
		// notice row.
		headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, listView, false);
		listView.addHeaderView(headerLayout);
		listView.addHeaderView(noticeView, null, false);
		adapter = new OrderRefundAdapter(this, refunds);
		listView.setAdapter(adapter);
		// Listeners are attached before the first load so the refresh and load-more callbacks are
		// in place.
		initListeners();
		refreshAds();
		loadFirstPage();
		EventBus.getDefault().register(this);
	}

	private void refreshAds() {
		final List<Ads> list = MineBexAdsManager.getInstance().getAds(AdsType.AfterSalesShow);
		// Clearing first keeps banners from being duplicated when an AdsEvent calls this again.
		headerLayout.removeAllViews();
		if (list != null && !list.isEmpty()) {
			for (final Ads ads : list) {
				ImageView iv = new CustomImageView(this);
				int mScreenWidth = DisplayUtils.getScreenWidth(this);
				int height = 0;
				// Banner height keeps the ad's aspect ratio in integer maths, e.g. screen 1080
				// with a 640x200 ad gives 1080*200/640 = 337; without sizes the 100/640 ratio
				// gives 168.
				if (ads.width != 0 && ads.height != 0)
					height = mScreenWidth * ads.height / ads.width;
				else
					height = mScreenWidth * 100 / 640;

				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

				ImageLoader.with(this).load(ads.img).into(iv);
				headerLayout.addView(iv);

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adsHelper.handleClick(ads, new AdsJumpCallback() {
							@Override
							public void onNeedLogin() {
								TuanNavigator.startLogin(AftersaleRecordActivity.this);
							}

							@Override
							public void onUnknownTarget() {
								//统计 Ads Target Not Exists
								MobclickAgent.onEvent(MineBexApplication.getInstance(),
										"kAdNoTarget", String.format("unknow ad jump target[%s], ad content[%s] on AftersaleRecordActivity", ads.target, ads.toJsonString()));
							}

							@Override
							public void onJumped() {

							}
						}, AftersaleRecordActivity.this);
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 订阅事件
	 */
	public void onEventMainThread(AdsEvent event) {
		// Only successful events for the after-sales ad slot rebuild the banners.
		if (event.success && event.type == AdsType.AfterSalesShow) {
			refreshAds();
		}
	}

	private void initListeners() {
		((LoadMoreListView) listView).setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				if (hasMore) {
					loadNextPage();
				}
			}
		});

		autoLoadListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});

		ScrollStateHelper scrollHelper = new ScrollStateHelper(new ScrollListener2() {
			@Override
			public void onScrollUp() {
				// Positions include the two header rows; the button shows only when scrolling up
				// with more than four rows above the first visible one.
				if (listView.getFirstVisiblePosition() > 4) {
					backToTopView.setVisibility(View.VISIBLE);
				} else {
					backToTopView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollDown() {
				backToTopView.setVisibility(View.GONE);
			}

		});
		listView.setOnScrollListener(scrollHelper);
		backToTopView.setVisibility(View.GONE);
		backToTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to position 0, the banner header, and hides the button.
				listView.setSelection(0);
				backToTopView.setVisibility(View.GONE);
			}
		});
	}

	// RequestListeners

	ApiRequestListener<OrderRefundList> refreshListener = new ApiRequestListener<OrderRefundList>() {
		@Override
		public void onSuccess(OrderRefundList result) {
			handleFirstPage(result);
		}

		@Override
		public void onComplete() {
			// Runs after success or failure, so the pull-to-refresh indicator always stops.
			autoLoadListView.onRefreshComplete();
			invalidateOptionsMenu();
		}

		public void handleFirstPage(OrderRefundList result) {
			if (result != null) {
				// A refresh restarts paging at page 1 and replaces the list contents rather than
				// appending.
				AftersaleRecordActivity.this.currentPage = 1;
				refunds.clear();
				refunds.addAll(result.mOrderRefundList);
				adapter.notifyDataSetChanged();
				// E.g. a total of 25 with pages of 10: after page 1 there are 10 < 25 rows, so
				// loading continues; after page 3 there are 25 rows and it stops.
				hasMore = refunds.size() < result.mCount;
				// An empty result shows a prompt that opens the orders screen and closes this one.
				if (refunds.isEmpty()) {
					emptyView.reset(R.drawable.img_aftersale_empty, R.string.no_after_sale, R.string.maybe_in_order,
							R.string.jump_to_order, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(AftersaleRecordActivity.this, TradeActivity.class);
									IntentUtils.startActivity(AftersaleRecordActivity.this, intent);
									finish();
								}
							});
				}
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			ToastUtils.showToastRes(R.string.order_refund_record_load_failed);
			// The failed state offers a retry that reloads page 1 and shows the fetching state
			// again.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	ApiRequestListener<OrderRefundList> loadMoreListener = new ApiRequestListener<OrderRefundList>() {
		@Override
		public void onSuccess(OrderRefundList result) {
			handleNextPage(result);
		}

		@Override
		public void onComplete() {
			autoLoadListView.onLoadMoreCompleted();
		}

		public void handleNextPage(OrderRefundList result) {
			if (result != null) {
				// The page advances only on a non-null result, so a failed next-page load is
				// retried with the same page number.
				AftersaleRecordActivity.this.currentPage += 1;
				refunds.addAll(result.mOrderRefundList);
				adapter.notifyDataSetChanged();
				hasMore = refunds.size() < result.mCount;
				((LoadMoreListView) listView).onLoadMoreCompleted();
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			((LoadMoreListView) listView).onLoadMoreFailed();
			ToastUtils.showToastRes(R.string.order_refund_record_load_failed);
		}
	};

	/**
	 * 从起始页加载第一页数据
	 */
	final void loadFirstPage() {
		// A refresh supersedes any unfinished load, including an in-flight next-page request.
		if (refundRequest != null && !refundRequest.isFinished)
			refundRequest.finish();
		// hasMore is cleared so the load-more helper does not fire while page 1 is reloading.
		hasMore = false;
		refundRequest = new GetOrderRefundListRequest();
		refundRequest.setPage(1);
		refundRequest.setPageSize(pageSize);
		refundRequest.setRequestListener(refreshListener);
		addRequestToQueue(refundRequest);
		emptyView.resetAsFetching();
	}

	/**
	 * 加载下一页数据
	 */
	final void loadNextPage() {
		if (refundRequest != null && !refundRequest.isFinished)
			refundRequest.finish();
		refundRequest = new GetOrderRefundListRequest();
		// Requests the page after the last one loaded, using the same page size as the refresh.
		refundRequest.setPage(currentPage + 1);
		refundRequest.setPageSize(pageSize);
		refundRequest.setRequestListener(loadMoreListener);
		addRequestToQueue(refundRequest);
	}

	/**
	 * 退款信息有变更，刷新
	 */
	public void onEventMainThread(RefundChangedEvent event) {
		// Any change to refund data reloads the list from page 1.
		loadFirstPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// A RESULT_OK reply for request code 1001 reloads the list from page 1.
				case 1001:
					loadFirstPage();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate so the destroyed activity no longer receives
		// events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
