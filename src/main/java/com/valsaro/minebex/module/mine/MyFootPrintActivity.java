/*
 * Shows the user's browsing history as a sticky-header list, with an EmptyView standing in for the
 * loading, empty and failed states. On creation, if the user is logged in and ProductDetailHelper
 * returns locally collected history, that history is uploaded first and the list is fetched only
 * after the upload succeeds; with nothing to upload, the fetch starts at once. The two listener
 * fields route each response either to the list or to one of the empty-view states. Both error
 * paths offer a retry that repeats only the list fetch.
 */
package com.valsaro.minebex.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.AddBrowseHistoryRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyFootPrintActivity extends BaseActivity {
	StickyListHeadersListView listView;
	EmptyView emptyView;
	FootPrintAdapter adapter;
	private FootPrintDataRequest footPrintRequest;
	private AddBrowseHistoryRequest browseHistoryRequest;
	/**
	 * Handed to the adapter at creation; handleFootPrintData adds rows through adapter.addData.
	 */
	private List<FootPrintList> footPrints = new ArrayList<FootPrintList>();
	/**
	 * Each fetch asks for one page of up to 50 entries.
	 */
	private int pageSize = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_foot_print);
		listView = (StickyListHeadersListView) findViewById(R.id.list_foot_print);
		emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
		adapter = new FootPrintAdapter(this, this, footPrints);
		listView.setAdapter(adapter);
		// Starts in the fetching state. No branch changes it when the user is logged out or when a
		// response is null or reports no success.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.resetAsFetching();
		syncBrowseHistory();
	}

	public void loadFootPrints() {
		// Finishes an unfinished earlier fetch so that only the newest request delivers results,
		// for example when a retry is tapped while a load is still running.
		if (footPrintRequest != null && !footPrintRequest.isFinished) {
			footPrintRequest.finish();
			footPrintRequest = null;
		}
		footPrintRequest = new FootPrintDataRequest();
		// Only page 1 is ever requested, so at most pageSize entries are shown.
		footPrintRequest.setPage(1);
		footPrintRequest.setPageSize(pageSize);
		footPrintRequest.setRequestListener(footPrintListener);
		addRequest(footPrintRequest);
	}

	private void syncBrowseHistory() {
		// When logged out, nothing is requested and the empty view keeps its fetching state.
		if (UserManager.isLoggedIn()) {
			String content = ProductDetailHelper.collectAndClear();
			if (TextUtils.isEmpty(content)) {
				loadFootPrints();
			} else {
				// Finishes a still-running upload before replacing it with one that carries the
				// newly collected content.
				if (browseHistoryRequest != null
					&& !browseHistoryRequest.isFinished) {
					browseHistoryRequest.finish();
				}
				browseHistoryRequest = new AddBrowseHistoryRequest();
				browseHistoryRequest.setContent(content);
				browseHistoryRequest.setRequestListener(browseHistoryListener);
				addRequestToQueue(browseHistoryRequest);
			}
		}
	}

	private ApiRequestListener<FootPrintData> footPrintListener = new SimpleListener<FootPrintData>() {

		@Override
		public void onSuccess(FootPrintData result) {
			handleFootPrintData(result);
		}

		public void handleFootPrintData(FootPrintData result) {
			// A null result or success == false leaves both views as they are.
			if (result != null) {
				if (result.success) {

					if (result.mFootPrintList != null && result.mFootPrintList.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);

						// Appends the received entries through the adapter while the list is made
						// visible.
						adapter.addData(result.mFootPrintList);

					} else {
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						// The go-home action also finishes this screen, so back navigation does
						// not return to the empty history.
						emptyView.reset(R.drawable.img_oeder_empty_bg,
							R.string.no_foot_print, -1,
							R.string.go_to_home, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									IntentUtils.goHome(MyFootPrintActivity.this);
									finish();
								}
							});
					}
				}
			}
		}

		@Override
		public void onError(Exception e) {
			MyFootPrintActivity.this.handleException(e);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// The retry resets to the fetching state and repeats only the list request.
			emptyView.reset(R.drawable.ic_quan_nothing, R.string.load_failed,
				R.string.load_failed_stub, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						emptyView.resetAsFetching();
						loadFootPrints();
					}
				});
		}
	};

	private ApiRequestListener<CommonData> browseHistoryListener = new SimpleListener<CommonData>() {

		@Override
		public void onSuccess(CommonData result) {
			handleBrowseHistoryResult(result);
		}

		public void handleBrowseHistoryResult(CommonData result) {
			// A null or unsuccessful upload result skips the fetch and goes straight to the
			// no-footprint state.
			if (result != null) {
				if (result.success) {
					loadFootPrints();
					return;
				}
			}
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.reset(R.drawable.img_oeder_empty_bg, R.string.no_foot_print,
				-1, R.string.go_to_home, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtils.goHome(MyFootPrintActivity.this);
						finish();
					}
				});
		}

		@Override
		public void onError(Exception e) {
			MyFootPrintActivity.this.handleException(e);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.reset(R.drawable.ic_quan_nothing, R.string.load_failed,
				R.string.load_failed_stub, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying after an upload error fetches the list directly and does not
						// upload the history again.
						emptyView.resetAsFetching();
						loadFootPrints();
					}
				});
		}

		@Override
		public void onComplete() {
			super.onComplete();
		}
	};
}
