/*
 * Shows the user's system messages in a pull-to-refresh list with paged loading, and lets the user
 * select messages in an action-mode edit state. Page loads go through GetMessagesRequest: the
 * first page replaces the shared messages list and resets page, later pages append and advance it,
 * and comparing the loaded count with the server total decides hasMore. Deleting or marking read
 * sends the comma-separated midsParam built by collectSelectedMids or collectAllMids, so one of
 * those must run first; a successful result leaves edit mode and starts a refresh. The activity
 * also reloads on a delete event from EventBus, registered in onCreate and unregistered in
 * onDestroy.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import androidx.appcompat.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.MessageAdapter;
import com.valsaro.minebex.event.MessageEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Message;
import com.valsaro.minebex.model.MessageList;
import com.valsaro.minebex.model.net.request.AddMessageDeleteRequest;
import com.valsaro.minebex.model.net.request.AddMessageReadRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetMessagesRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class MessageActivity extends BaseActivity {
	PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	EmptyView emptyView;
	View loadingView;
	MessageAdapter messageAdapter;

	/**
	 * Set when edit mode starts and finished again by exitEditMode.
	 */
	ActionMode actionMode;

	/**
	 * Number of pages currently held in messages; loadNextPage requests page + 1, and only the
	 * next-page listener increments it.
	 */
	int page;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;

	List<Message> messages = new ArrayList<Message>();

	private GetMessagesRequest messagesRequest;
	private AddMessageDeleteRequest deleteRequest;
	private AddMessageReadRequest markReadRequest;

	boolean hasMore = true;

	/**
	 * onComplete refreshes the adapter, ends the refresh indicator, rebuilds the options menu
	 * (whose edit item depends on messages being non-empty) and leaves edit mode, because checked
	 * positions index into the list that was just replaced.
	 */
	private ApiRequestListener<MessageList> loadFirstPageListener = new ApiRequestListener<MessageList>() {
		@Override
		public void onSuccess(MessageList response) {
			onMessagesLoaded(response);
		}

		@Override
		public void onComplete() {
			messageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			invalidateOptionsMenu();
			exitEditMode();
		}

		public void onMessagesLoaded(MessageList response) {
			page = 1;
			messages.clear();
			messages.addAll(response.messages);
			messageAdapter.setData(messages);
			// A zero count shows the no-messages empty state and stops paging; otherwise hasMore
			// holds while fewer items are loaded than the total, e.g. 10 of 23.
			if (response != null && response.count != 0) {
				hasMore = messages.size() >= response.count ? false : true;
			} else {
				emptyView.reset(R.drawable.img_message_empty, R.string.msg_no_data, -1, -1, null);
				hasMore = false;
			}
		}

		@Override
		public void onError(Exception e) {
			MessageActivity.this.handleException(e);
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	private ApiRequestListener<MessageList> loadNextPageListener = new ApiRequestListener<MessageList>() {
		@Override
		public void onSuccess(MessageList response) {
			onMoreMessagesLoaded(response);
		}

		@Override
		public void onComplete() {
			loadingView.setVisibility(View.GONE);
			pullToRefreshListView.onRefreshComplete();
		}

		// Appends whatever arrived; e.g. with 20 loaded and a count of 23, a third page of 3
		// brings the size to 23 and sets hasMore to false.
		public void onMoreMessagesLoaded(MessageList response) {
			page++;
			messages.addAll(response.messages);
			messageAdapter.setData(messages);
			messageAdapter.notifyDataSetChanged();
			hasMore = messages.size() < response.count ? true : false;
		}

		@Override
		public void onError(Exception e) {
			MessageActivity.this.handleException(e);
		}
	};

	private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData response) {
			onDeleteResult(response);
		}

		@Override
		public void onComplete() {
		}

		// On success, edit mode ends before setRefreshing, which in this library shows the refresh
		// header and calls the refresh listener, so page 1 is reloaded; on failure the server's
		// message is shown.
		public void onDeleteResult(CommonData response) {
			if (response.success) {
				exitEditMode();
				ToastUtils.showToast(R.string.msg_delete_success);
				pullToRefreshListView.setRefreshing();
			} else {
				ToastUtils.showText(response.message);
			}
		}

		@Override
		public void onError(Exception e) {
			MessageActivity.this.handleException(e);
		}
	};

	private ApiRequestListener<CommonData> markReadListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData response) {
			onMarkReadResult(response);
		}

		@Override
		public void onComplete() {
		}

		// Follows the same flow as deletion, except that the toast is shown before edit mode ends.
		public void onMarkReadResult(CommonData response) {
			if (response.success) {
				ToastUtils.showToast(R.string.msg_read_success);
				exitEditMode();
				pullToRefreshListView.setRefreshing();
			} else {
				ToastUtils.showText(response.message);
			}
		}

		@Override
		public void onError(Exception e) {

		}
	};

	/**
	 * selectedMids and selectedPositions are rebuilt from scratch by each collect method;
	 * midsParam holds the joined ids that deleteMessages and markAsRead send.
	 */
	List<Integer> selectedMids = new ArrayList<Integer>();
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	private String midsParam = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_withdraw);
		mActionBar.setTitle(R.string.system_message);
		messageAdapter = new MessageAdapter(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		listView = pullToRefreshListView.getRefreshableView();
		emptyView = (EmptyView) findViewById(R.id.ev_empty);

		// The empty view stands in for the list only while the adapter has no rows, and stays in
		// the fetching state until the first response.
		listView.setEmptyView(emptyView);

		emptyView.resetAsFetching();
		// The footer is added once and kept, only switched between GONE and VISIBLE; it is added
		// before setAdapter, which older platform versions require for footers.
		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
		loadingView.setVisibility(View.GONE);
		listView.addFooterView(loadingView);
		listView.setAdapter(messageAdapter);
		loadFirstPage();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Loads more only when scrolling has stopped with the last row in view and the
					// list scrolled past its first row, e.g. first 12 + visible 8 == total 20; the
					// firstVisibleItem > 0 test keeps a short list that fits on screen from
					// paging.
					boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0;
					if (hasMore && loadMore) {
						loadNextPage();
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				MessageActivity.this.firstVisibleItem = firstVisibleItem;
				MessageActivity.this.visibleItemCount = visibleItemCount;
				MessageActivity.this.totalItemCount = totalItemCount;
			}
		});
		EventBus.getDefault().register(this);
	}

	/**
	 * Page size 10 here and in loadNextPage must agree for the page numbering to line up.
	 */
	final void loadFirstPage() {
		messagesRequest = new GetMessagesRequest();
		messagesRequest.setPage(1).setPageSize(10);
		messagesRequest.setRequestListener(loadFirstPageListener);
		MineBexApplication.getInstance().getRequestQueue().add(messagesRequest);
	}

	/**
	 * Shows the footer spinner; the next-page listener's onComplete hides it again.
	 */
	final void loadNextPage() {
		loadingView.setVisibility(View.VISIBLE);
		messagesRequest = new GetMessagesRequest();
		messagesRequest.setPage(page + 1).setPageSize(10);
		messagesRequest.setRequestListener(loadNextPageListener);
		MineBexApplication.getInstance().getRequestQueue().add(messagesRequest);
	}

	final void deleteMessages() {
		deleteRequest = new AddMessageDeleteRequest();
		deleteRequest.setMids(midsParam);
		deleteRequest.setRequestListener(deleteListener);
		MineBexApplication.getInstance().getRequestQueue().add(deleteRequest);
	}

	public void markAsRead() {
		markReadRequest = new AddMessageReadRequest();
		markReadRequest.setMids(midsParam);
		markReadRequest.setRequestListener(markReadListener);
		MineBexApplication.getInstance().getRequestQueue().add(markReadRequest);
	}

	public void enterEditMode() {
		// Edit mode disables pull-to-refresh so a reload cannot replace the list under the user's
		// checked positions; exitEditMode restores PULL_FROM_START.
		actionMode = startSupportActionMode(new MessageActionModeCallback(this));
		messageAdapter.setEditMode(true);
		pullToRefreshListView.setMode(Mode.DISABLED);
	}

	public void exitEditMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
		messageAdapter.setEditMode(false);
		messageAdapter.notifyDataSetChanged();
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		messageAdapter.clearChecked();
	}

	// builds the comma-separated id list from the checked messages
	final void collectSelectedMids() {
		// Keys of the adapter's checked map are list positions, mapped to mids through messages in
		// the map's iteration order, and only entries whose value is true count; e.g. positions 0
		// and 2 checked with mids 41 and 57 give "41,57".
		selectedMids.clear();
		selectedPositions.clear();
		midsParam = "";
		for (Map.Entry<Integer, Boolean> entry : messageAdapter.getCheckedMap().entrySet()) {
			if (entry.getValue()) {
				selectedPositions.add(entry.getKey());
				selectedMids.add(messages.get(entry.getKey()).mid);
			}
		}

		// The first id is written without a comma and each further one is prefixed with one; an
		// empty selection leaves midsParam empty.
		if (selectedMids.size() > 0) {
			if (selectedMids.size() == 1) {
				midsParam += String.valueOf(selectedMids.get(0));
			} else if (selectedMids.size() > 1) {
				midsParam += String.valueOf(selectedMids.get(0));
				for (int i = 1; i < selectedMids.size(); i++) {
					midsParam += "," + String.valueOf(selectedMids.get(i));
				}
			}
		}
	}

	// builds the comma-separated id list from all loaded messages
	final void collectAllMids() {
		// Joins ids the same way as collectSelectedMids, but over every loaded message, so
		// messages on pages not yet loaded are left out.
		selectedMids.clear();
		selectedPositions.clear();
		midsParam = "";
		for (Message message : messages) {
			selectedMids.add(message.mid);
		}

		if (selectedMids.size() > 0) {
			if (selectedMids.size() == 1) {
				midsParam += String.valueOf(selectedMids.get(0));
			} else if (selectedMids.size() > 1) {
				midsParam += String.valueOf(selectedMids.get(0));
				for (int i = 1; i < selectedMids.size(); i++) {
					midsParam += "," + String.valueOf(selectedMids.get(i));
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on each call, so invalidateOptionsMenu after a load adds
		// the edit item (id 9) only when messages exist.
		menu.clear();
		if (messages.size() > 0) {
			menu.add(0, 9, 0, R.string.cart_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;
		// Id 9 is the edit item added in onCreateOptionsMenu.
		case 9:
			enterEditMode();
			break;
		}

		return true;
	}

	public void onEventMainThread(MessageEvent event) {
		// A delete event with this action string reloads page 1 on the main thread.
		if (TextUtils.equals(event.action, "com.valsaro.minebex.message.delete")) {
			loadFirstPage();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus before teardown, then finishes each request that is still
		// held.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (messagesRequest != null) {
			messagesRequest.finish();
		}
		if (deleteRequest != null) {
			deleteRequest.finish();
		}
		if (markReadRequest != null) {
			markReadRequest.finish();
		}
		new com.valsaro.minebex.f.BadgeManager(null).refreshBadge();
	}

}
