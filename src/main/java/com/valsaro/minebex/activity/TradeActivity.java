/*
 * Shows the user's trades as a paged, pull-to-refreshable list, with an ad header above the rows;
 * the list holds either unpaid trades only or all trades. loadTrades sends GetTradeListRequest
 * pages of 10, and the $11 listener merges the results into the adapter. The $1 scroll listener
 * asks for the next page, while refresh, retry and menu item 1 reload from page 1. Cancel,
 * turn-back and delete update the row at once, send their request and keep it in pendingRequests
 * until its listener's onComplete removes it. onDestroy finishes every outstanding request and
 * unregisters from EventBus.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.mine.order.adapter.OrderListAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.TradeList;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.mine.order.request.CancelTradeRequest;
import com.valsaro.minebex.model.net.request.DelTradeRequest;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.model.net.request.GetTradeListRequest;
import com.valsaro.minebex.model.net.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.model.net.request.TurnBackTradeRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TradeActivity extends BaseActivity {

	PullToRefreshListView listView;
	/**
	 * listView的headerview，用来放置广告位。
	 */
	private LinearLayout headerLayout;

	OrderListAdapter adapter;
	EmptyView emptyView;

	/**
	 * Mirrors whether the loading footer is attached, so it is never added or removed twice.
	 */
	boolean footerAdded;

	View footerView;

	/**
	 * The last badge refresh; $14 starts a new one only when this is null or finished.
	 */
	GetMessageBadgeRequest messageBadgeRequest;

	// 订单类型："WAIT_FOR_PAY" 或 "ALL"
	String tabType;

	LoadingDialog loadingDialog;

	/**
	 * The current or last page request. loadTrades starts a new one only when this is null or
	 * finished, and $1 checks it the same way.
	 */
	GetTradeListRequest tradeListRequest;
	boolean loading;

	AdClickHandler adClickHandler = AdClickHandler.getInstance();

	private AbsListView.OnScrollListener scrollListener = new TradeActivity$1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new TradeActivity$9(this));

		// header广告位置
		headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, (ViewGroup) listView.getRefreshableView(), false);
		((ListView) listView.getRefreshableView()).addHeaderView(headerLayout);
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The empty view starts in its fetching state; the list listener later switches it to
		// failed or empty.
		emptyView.resetAsFetching();
		listView.setEmptyView(emptyView);

		footerView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
		footerView.setVisibility(View.VISIBLE);
		// The footer starts attached; $11 removes it once all trades are loaded and attaches it
		// again on a page-1 reload.
		footerAdded = true;
		((ListView) listView.getRefreshableView()).addFooterView(footerView);

		adapter = new OrderListAdapter(this, 0, new TradeActivity$15(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		// initTitle must run before loadTrades because it sets tabType, which decides the request
		// type.
		initTitle();
		loadTrades(true);
		showAds();

		checkNotifyUnpaid();

		// Registering lets onEventMainThread receive AdsEvent posts on the main thread; onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
	}

	// 接收到订单页类型的ads更新的时候，更新header区域的广告位
	public void onEventMainThread(AdsEvent event) {
		// Only successful updates for the TradeShow slot rebuild the header.
		if (event.success && event.type == MineBexAdsManager.AdsType.TradeShow) {
			showAds();
		}
	}

	private void showAds() {
		List<Ads> adses = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TradeShow);
		// The header is cleared first, so a repeated call replaces the ad images instead of
		// stacking them.
		headerLayout.removeAllViews();

		if(adses != null && !adses.isEmpty()){
			for (Ads ads : adses) {
				ImageView iv = new CustomImageView(this);

				int width = DisplayUtils.getScreenWidth(this);
				// The default height keeps a 640:100 ratio: a 1080 px wide screen gives 100 * 1080
				// / 640 = 168 with integer division. When the ad has both dimensions, its own
				// ratio is used, e.g. 750 x 200 gives 1080 * 200 / 750 = 288.
				int height = 100 * width / 640;
				if(ads.width != 0 && ads.height != 0){
					height = width * ads.height / ads.width;
				}
				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				ImageLoader.with(this).load(ads.img).into(iv);
				headerLayout.addView(iv);
				iv.setOnClickListener(new TradeActivity$10(this, ads));
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkNotifyUnpaid();
	}

	// 如果是点击通知进入的，统计一下。
	private void checkNotifyUnpaid() {
		if (getIntent().getBooleanExtra("notify_unpaid", false)) {
			MobclickAgent.onEvent(this, "kNotifyPay");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the rows each time the activity comes back to the foreground.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		adapter = null;

		// Each outstanding request, whether the page load or any cancel, turn-back or delete, is
		// marked finished before the activity goes away.
		if (tradeListRequest != null) {
			tradeListRequest.finish();
			tradeListRequest = null;
		}

		for (BaseApiRequest request : pendingRequests) {
			request.finish();
		}
		pendingRequests.clear();

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	private void initTitle() {
		// fragment_key 0 selects the unpaid tab. Any other value, including the default 5 used
		// when the extra is absent, selects all trades.
		byte fragment_key = getIntent().getByteExtra("fragment_key", (byte) 5);
		if (fragment_key == 0) {
			mActionBar.setTitle(R.string.app_order_unpaid);
			tabType = "WAIT_FOR_PAY";
		} else {
			mActionBar.setTitle(R.string.app_order_all);
			tabType = "ALL";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item id 1 reloads from the first page; every item still goes on to the base class.
		case 1:
			loadTrades(true);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	final void loadMore() {
		loadTrades(false);
	}

	/**
	 * 获得订单列表
	 * 
	 * @param clearItems 为true时从第一页重新加载
	 */
	private void loadTrades(boolean clearItems) {
		// Only one page request runs at a time. A call made while one is in flight is ignored, so
		// a refresh during a load-more is dropped.
		if (tradeListRequest == null || tradeListRequest.isFinished) {
			tradeListRequest = new GetTradeListRequest();
			tradeListRequest.setRequestListener(tradeListListener);

			if (TextUtils.equals(tabType, "WAIT_FOR_PAY")) {
				// Type 1 is set only for the WAIT_FOR_PAY tab; the ALL tab leaves the type unset.
				tradeListRequest.setType(1);
			}

			if (clearItems) {
				tradeListRequest.setPage(defaultPage);
				// A reload hides the loading footer. A next-page load shows it until $11's
				// onComplete hides it again.
				footerView.setVisibility(View.GONE);
			} else {
				// currentPage holds the last page the server returned, so after page 2 this asks
				// for page 3.
				tradeListRequest.setPage(currentPage + 1);
				footerView.setVisibility(View.VISIBLE);
			}
			tradeListRequest.setPageSize(10);
			MineBexApplication.getApp().getRequestQueue().add(tradeListRequest);

			// loading is cleared again in $11's onComplete.
			loading = true;
		}
	}

	/**
	 * 当点击了底部的按钮后执行，通过订单状态来判断操作类型（取消、退货或删除），并更新这个列表中的item的状态。
	 * 
	 * @param trade
	 */
	private void handleTradeAction(Trade trade) {
		// mIsBusy stays true from the point it is set until the action's listener runs onComplete,
		// so a second tap on the same trade only shows a toast.
		if (trade.mIsBusy == true) {
			ToastUtils.showToast(R.string.is_busy);
		} else {
			// 检查网络
			if (!ToastUtils.isNetworkAvailable(TradeActivity.this)) {
				ToastUtils.showToast(R.string.no_network);
				// Returning before mIsBusy is set leaves the trade actionable once the network is
				// back.
				return;
			}

			trade.mIsBusy = true;
			// Unpaid orders are cancelled, DONE orders passing the elapsedSince test are turned
			// back, and all others are deleted.
			if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
				cancelTrade(trade);
			} else if (TextUtils.equals(trade.getStatus(), "DONE")
					&& TimeUtils.elapsedSince(trade.mPaidTime + ConfigManager.getInstance().getTurnbackDuration()) < 0) {
				// 完成的才有退货
				turnBackTrade(trade);
			} else {
				// Reached for every other status, and for DONE trades that fail the elapsedSince
				// test.
				deleteTrade(trade);
			}
		}
	}

	// 删除已完成（闭）订单
	private void deleteTrade(Trade trade) {
		DelTradeRequest request = new DelTradeRequest();
		request.setRequestListener(new TradeActivity$12(this, trade, request));
		request.setTradeId(trade.mId);
		MineBexApplication.getApp().getRequestQueue().add(request);
		// Tracked so onDestroy can finish it; $12 removes it again.
		pendingRequests.add(request);

		// The row is removed before the server answers; a failed delete only shows a toast in $12.
		adapter.getData().remove(trade);
		adapter.notifyDataSetChanged();
		// 如果删除后，列表已经空了，就显示空空如也UI
		if (adapter.getData().isEmpty()) {
			// The empty view here always uses the generic empty text, whichever tab is shown.
			emptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home,
					emptyClickListener);
		}
	}

	// 取消 状态 为 待付款订单
	private void cancelTrade(Trade trade) {
		CancelTradeRequest request = new CancelTradeRequest();
		request.setRequestListener(new TradeActivity$13(this, trade, request));
		request.setTradeId(trade.mId);
		MineBexApplication.getApp().getRequestQueue().add(request);
		pendingRequests.add(request);

		// On the unpaid tab a cancelled trade is dropped from the list. On the ALL tab it stays
		// and shows as CLOSE.
		if (TextUtils.equals(tabType, "WAIT_FOR_PAY")) {
			adapter.getData().remove(trade);
			if (adapter.getData().isEmpty()) {
				emptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home,
						emptyClickListener);
			}
		}
		trade.mStatus = "CLOSE";
		adapter.notifyDataSetChanged();
	}

	/**
	 * 退货
	 * 
	 * @param trade
	 */
	private void turnBackTrade(Trade trade) {
		TurnBackTradeRequest request = new TurnBackTradeRequest();
		request.setRequestListener(new TradeActivity$14(this, trade, request));
		request.setTradeId(trade.mId);
		// reasonId was set by $4 from the reason the user confirmed just before this call.
		request.setReason(reasonId);
		MineBexApplication.getApp().getRequestQueue().add(request);
		pendingRequests.add(request);

		// The status changes locally before the server answers.
		trade.mStatus = "DELETE";
		adapter.notifyDataSetChanged();
	}

	// 处理退货原因结果，创建dialog以及点击事件
	private void showReasonDialog(List<TurnBackReason> reasonList, final Trade trade) {
		// Titles follow reasonList order, so the dialog's choice index maps straight back to
		// reasonList in $4.
		List<String> titles = new ArrayList<String>();
		for (TurnBackReason reason : reasonList) {
			titles.add(reason.desc);
		}
		// Item 0 is preselected, matching the starting value of selectedReasonIndex. $5 records
		// each new choice, $4 confirms and $3 just closes.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择取消订单原因？")
				.setSingleChoiceItems(titles.toArray(new String[titles.size()]), 0, new TradeActivity$5(this)) //设置单选按钮  
				.setPositiveButton("确认", new TradeActivity$4(this, reasonList, trade))
				.setNegativeButton("取消", new TradeActivity$3(this))
				.create();
		dialog.show();
	}

	private ApiRequestListener<TradeList> tradeListListener = new TradeActivity$11(this);

	/**
	 * defaultPage is the first page. currentPage, totalCount and loadedCount are set by $11 from
	 * each response, and $1 compares them to decide whether more pages exist.
	 */
	private final int defaultPage = 1;
	int currentPage;
	int totalCount = 0;
	int loadedCount = 0;

	// 空白页面的按钮，回到首页
	View.OnClickListener emptyClickListener = new TradeActivity$7(this);

	View.OnClickListener retryClickListener = new TradeActivity$8(this);

	/**
	 * Cancel, turn-back and delete requests in flight. Each is added when sent and removed in its
	 * listener's onComplete.
	 */
	List<BaseApiRequest> pendingRequests = new ArrayList<BaseApiRequest>();

	/**
	 * The index of the reason picked in the dialog, and the id of that reason, which is sent with
	 * a turn-back.
	 */
	int selectedReasonIndex = 0;
	int reasonId = 0; 

	/**
	 * Shared by every badge refresh started after a successful turn-back.
	 */
	ApiRequestListener badgeListener = new TradeActivity$6(this);

	/**
	 * This request is not added to pendingRequests. Its $2 listener dismisses the loading dialog.
	 */
	private void loadTurnBackReasons(Trade trade) {
		GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
		request.setRequestListener(new TradeActivity$2(this, trade));
		MineBexApplication.getApp().getRequestQueue().add(request);

		// Any earlier dialog is dismissed, so only one blocking dialog is on screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, R.string.processing);
		// The dialog cannot be cancelled, so the user waits until $2's onComplete dismisses it, on
		// success or error.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * 订单操作：已完成的订单选择退货原因，其它订单弹出操作对话框
	 * 
	 * @param trade
	 */
	public void handleTradeOperation(Trade trade) {
		// DONE trades go through reason loading, the reason dialog and then handleTradeAction.
		// Other statuses open a TradeOperationDialog.
		if(TextUtils.equals(trade.getStatus(), "DONE")){
			loadTurnBackReasons(trade);
		}else{
			new TradeOperationDialog(this, trade).show();
		}
	}

	/**
	 * Static bridges let the listener classes reach private methods: 3200 runs a trade action,
	 * 3300 shows the reason dialog and 3400 loads trades.
	 */
	static void access$3200(TradeActivity activity, Trade trade) {
		activity.handleTradeAction(trade);
	}

	static void access$3300(TradeActivity activity, List<TurnBackReason> reasonList, Trade trade) {
		activity.showReasonDialog(reasonList, trade);
	}

	static void access$3400(TradeActivity activity, boolean clearItems) {
		activity.loadTrades(clearItems);
	}

}
