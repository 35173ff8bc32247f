/*
 * Shows the user's C2C system messages in a pull-to-refresh list fetched ten per page: pulling
 * down reloads page one and scrolling to the bottom appends the next page. An edit item in the
 * options menu opens an action mode where the user deletes or marks read either the checked rows
 * or every loaded message. Both actions first build a comma-joined id string in midParam and then
 * dispatch a request whose success callback leaves selection mode and puts the list back into its
 * refreshing state. The page counter, the hasMore flag and the shared messages list change only in
 * the two list callbacks' onSuccess. The latest request of each kind is kept so onDestroy can
 * finish it.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.messagecenter.model.Message;
import com.valsaro.minebex.c2c.messagecenter.model.MessageList;
import com.valsaro.minebex.c2c.messagecenter.request.AddMessageDeleteRequest;
import com.valsaro.minebex.c2c.messagecenter.request.AddMessageReadRequest;
import com.valsaro.minebex.c2c.messagecenter.request.GetMessagesRequest;
import com.valsaro.minebex.events.TextHolder;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Router(value = "bb/c2c/message_center", bundleName = "C2C", isPublic = false)
public class C2CSystemMessageActivity extends BaseSwipeBackActivity {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private EmptyView emptyView;
    private View footerView;
    private SystemMessageAdapter adapter;
    /**
     * Backing list handed to the adapter through setMessages; the adapter's selected-map keys are
     * positions into this list, which collectSelected relies on.
     */
    private List<Message> messages = new ArrayList<Message>();
    private ActionMode actionMode;
    /**
     * Number of the last page loaded successfully; it is 0 until the first response arrives, and
     * the next-page request asks for page + 1.
     */
    private int page = 0;
    /**
     * Gates loadNextPage in the scroll listener; only the two list callbacks set it.
     */
    private boolean hasMore = true;
    /**
     * Last values reported by onScroll, read when scrolling comes to rest.
     */
    private int visibleItemCount, firstVisibleItem, totalItemCount;

    /**
     * Each dispatch replaces the stored reference, so onDestroy only reaches the most recent
     * request of each kind.
     */
    private GetMessagesRequest messagesRequest;
    private AddMessageDeleteRequest deleteRequest;
    private AddMessageReadRequest readRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(C2CResources.C2CLayouts.c2c_fragment_my_withdraw);
        mActionBar.setTitle(C2CResources.StringRes.system_message);


        adapter = new SystemMessageAdapter(this);

        refreshView = (PullToRefreshListView)findViewById(C2CResources.C2CIds.listview);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView = refreshView.getRefreshableView();

        emptyView = (EmptyView)findViewById(C2CResources.C2CIds.ev_empty);
        // The empty view stays in its fetching state until the first-page callback resets it to
        // either no-data or failed.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        // Hidden until loadNextPage shows it; loadMoreListener.onComplete hides it again.
        footerView = LayoutInflater.from(this).inflate(C2CResources.C2CLayouts.loading_view, null);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        listView.setAdapter(adapter);

        loadFirstPage();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pages only when scrolling is idle, the last row including the footer is visible,
                // and more data exists; firstVisibleItem > 0 keeps a list that fits on one screen
                // from paging. Example: ten rows plus the footer give totalItemCount 11, and with
                // firstVisibleItem 3 and visibleItemCount 8 the sum 11 matches, so the next page
                // loads.
                if(scrollState == SCROLL_STATE_IDLE && (visibleItemCount + firstVisibleItem) == totalItemCount && hasMore && firstVisibleItem > 0){
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                C2CSystemMessageActivity.this.visibleItemCount = visibleItemCount;
                C2CSystemMessageActivity.this.firstVisibleItem = firstVisibleItem;
                C2CSystemMessageActivity.this.totalItemCount = totalItemCount;
            }
        });

        // Needed for onEventMainThread to be called; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Always asks for page 1 of size 10; page is reset to 1 only on success, so a failed reload
     * leaves the old counter.
     */
    private void loadFirstPage() {
        messagesRequest = new GetMessagesRequest();
        messagesRequest.setPage(1).setPageSize(10);
        messagesRequest.setRequestListener(firstPageListener);
        ApiBlockFilter.dispatch(messagesRequest);
    }

    /**
     * After page 1 succeeds, page is 1, so this requests page 2, and so on.
     */
    private void loadNextPage(){
        footerView.setVisibility(View.VISIBLE);
        messagesRequest = new GetMessagesRequest();
        messagesRequest.setPage(page+1).setPageSize(10);
        messagesRequest.setRequestListener(loadMoreListener);
        ApiBlockFilter.dispatch(messagesRequest);
    }

    /**
     * Sends whatever midParam holds, so collectSelected or collectAll must run first.
     */
    private void deleteMessages() {
        deleteRequest = new AddMessageDeleteRequest();
        deleteRequest.setMids(midParam);
        deleteRequest.setRequestListener(deleteListener);
        ApiBlockFilter.dispatch(deleteRequest);
    }

    public void markRead() {
        readRequest = new AddMessageReadRequest();
        readRequest.setMids(midParam);
        readRequest.setRequestListener(readListener);
        ApiBlockFilter.dispatch(readRequest);
    }


    /**
     * onComplete redraws the list, stops the pull spinner, rebuilds the options menu and drops any
     * selection mode left open.
     */
    private ApiCallback<MessageList> firstPageListener = new ApiCallback<MessageList>() {
        @Override
        public void onComplete() {
            adapter.notifyDataSetChanged();
            refreshView.onRefreshComplete();
            // Reruns onCreateOptionsMenu so the edit item is shown only while messages is not
            // empty.
            invalidateOptionsMenu();
            exitSelectionMode();
        }

        @Override
        public void onSuccess(MessageList list) {
            page = 1;
            messages.clear();
            messages.addAll(list.messages);
            adapter.setMessages(messages);

            // Example: count 23 with 10 loaded gives hasMore true; a count of 0 shows the no-data
            // image and stops paging.
            if(list != null && list.count != 0){
                hasMore = messages.size() >= list.count ? false : true;
            }else{
                emptyView.reset(C2CResources.C2CDrawables.c2c_img_message_empty,
                        C2CResources.StringRes.c2c_msg_no_data, -1, -1, null);
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            C2CSystemMessageActivity.this.handleException(e);
            // The retry button reloads page 1 and puts the empty view back into its fetching
            // state.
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
     * Appends further pages to messages; page advances only on success, so after a failure the
     * next idle scroll asks for the same page again.
     */
    private ApiCallback<MessageList> loadMoreListener = new ApiCallback<MessageList>() {
        @Override
        public void onComplete() {
            footerView.setVisibility(View.GONE);
            refreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MessageList list) {
            page++;
            messages.addAll(list.messages);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            // Example: with count 23, page 3 brings messages to 23 and hasMore becomes false.
            hasMore = messages.size() < list.count ? true : false;
        }

        @Override
        public void onError(Exception e) {
            C2CSystemMessageActivity.this.handleException(e);
        }
    };

    /**
     * Handles the reply to deleteMessages; a false success flag shows the server's message
     * instead.
     */
    private ApiCallback<CommonData> deleteListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if(result.success){
                exitSelectionMode();
                ToastUtils.showToast(C2CResources.StringRes.msg_delete_success);
                // Puts the pull-to-refresh view into its refreshing state after a successful
                // delete.
                refreshView.setRefreshing();
            }else{
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            C2CSystemMessageActivity.this.handleException(e);
        }
    };

    /**
     * Same pattern as the delete callback, but it shows the read toast before leaving selection
     * mode.
     */
    private ApiCallback<CommonData> readListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if(result.success){
                ToastUtils.showToast(C2CResources.StringRes.c2c_msg_read_success);
                exitSelectionMode();
                refreshView.setRefreshing();
            }else{
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * Rebuilt by collectSelected or collectAll just before each action; midParam is reset to an
     * empty string each time.
     */
    private List<Integer> selectedMids = new ArrayList<Integer>();
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    private String midParam = "";

    /**
     * Pull-to-refresh is disabled while selecting, so a pull cannot reload the list under the
     * checked positions.
     */
    public void enterSelectionMode() {
        actionMode = startSupportActionMode(new ActionModeCallback());
        adapter.setEditMode(true);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Builds the action-mode menu: delete and mark-read as icons, plus delete-all and read-all in
     * the overflow.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, MENU_DELETE, 0, C2CResources.StringRes.c2c_msg_delete).setIcon(C2CResources.C2CDrawables.c2c_ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, MENU_READ, 0, C2CResources.StringRes.c2c_msg_flag_read).setIcon(C2CResources.C2CDrawables.c2c_ic_read).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, MENU_FLEET_DELETE, 0, C2CResources.StringRes.c2c_msg_all_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(Menu.NONE, MENU_FLEET_READ, 0, C2CResources.StringRes.c2c_msg_all_read).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            final AlertDialog.Builder builder;
            switch (item.getItemId()) {
                // With nothing checked, a toast appears and no request is sent; delete waits for
                // the dialog's positive button, while mark-read is sent at once.
                case MENU_DELETE:
                    collectSelected();
                    if (selectedMids.size() == 0) {
                        ToastUtils.showToast("您还未选中消息,点击选中消息");
                        break;
                    }
                    builder = new AlertDialog.Builder(C2CSystemMessageActivity.this);
                    builder.setMessage("确定要删除选中的消息吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteMessages();
                        }
                    });
                    builder.show();
                    break;

                case MENU_READ:
                    collectSelected();
                    if (selectedMids.size() == 0) {
                        ToastUtils.showToast("您还未选中消息,点击选中消息");
                        break;
                    }
                    markRead();
                    break;

                // collectAll takes every message in the list, which holds all pages appended so
                // far.
                case MENU_FLEET_DELETE:
                    collectAll();
                    builder = new AlertDialog.Builder(C2CSystemMessageActivity.this);
                    builder.setMessage("确定要删除本页所有的消息吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteMessages();
                        }
                    });
                    builder.show();
                    break;

                case MENU_FLEET_READ:
                    collectAll();
                    markRead();
                    break;

                default:
                    break;
            }
            // Returns true for every id, the default branch included.
            return true;
        }

        /**
         * Runs whether the user closes the mode or exitSelectionMode finishes it; it restores
         * pull-from-start and clears the adapter's selection.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            adapter.setEditMode(false);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also resets the adapter directly, because actionMode is null when this runs outside
     * selection mode, as it does after every first-page load.
     */
    public void exitSelectionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.clearSelection();
    }

    /**
     * Only entries whose value is true count. Example: positions 0 and 2 holding mids 5 and 9 give
     * midParam "5,9", in the map's iteration order.
     */
    private void collectSelected() {
        selectedMids.clear();
        selectedPositions.clear();
        midParam = "";
        for (Map.Entry<Integer, Boolean> entry : adapter.getSelectedMap().entrySet()) {
            if (entry.getValue()) {
                selectedPositions.add(entry.getKey());
                selectedMids.add(messages.get(entry.getKey()).mid);
            }
        }

        // Both branches yield the ids joined by commas, and an empty selection leaves midParam as
        // "".
        if (selectedMids.size() > 0) {
            if (selectedMids.size() == 1) {
                midParam += selectedMids.get(0);
            } else if (selectedMids.size() > 1) {
                midParam += selectedMids.get(0);
                for (int i = 1; i < selectedMids.size(); i++) {
                    midParam += "," + selectedMids.get(i);
                }
            }
        }
    }

    /**
     * Leaves selectedPositions empty and joins every loaded mid the same way collectSelected does.
     */
    private void collectAll() {
        selectedMids.clear();
        selectedPositions.clear();
        midParam = "";
        for (Message message : messages) {
            selectedMids.add(message.mid);
        }
        if (selectedMids.size() > 0) {
            if (selectedMids.size() == 1) {
                midParam += selectedMids.get(0);
            } else if (selectedMids.size() > 1) {
                midParam += selectedMids.get(0);
                for (int i = 1; i < selectedMids.size(); i++) {
                    midParam += "," + selectedMids.get(i);
                }
            }
        }
    }

    /**
     * MENU_EDIT belongs to the options menu and the other four to the action-mode menu.
     */
    private static final int MENU_EDIT = 9;
    private static final int MENU_DELETE = 0;
    private static final int MENU_READ = 1;
    private static final int MENU_FLEET_DELETE = 2;
    private static final int MENU_FLEET_READ = 3;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first because invalidateOptionsMenu reruns this method after every first-page
        // load.
        menu.clear();
        if (messages.size() > 0) {
            menu.add(Menu.NONE, MENU_EDIT, 0, C2CResources.StringRes.c2c_cart_edit).setIcon(C2CResources.C2CDrawables.ic_navbar_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_EDIT:
                enterSelectionMode();
                break;

            // The home arrow acts as the back button.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Returns true for every id, including ones handled by neither case.
        return true;
    }

    /**
     * EventBus calls this on the main thread; only the delete event text triggers a reload of page
     * 1.
     */
    public void onEventMainThread(TextHolder event) {
        if (TextUtils.equals(event.text, "com.valsaro.minebex.message.delete")) {
            loadFirstPage();
        }
    }

    /**
     * Unregisters from EventBus, finishes each stored request, then calls
     * AccountManager.notifyLoginChanged.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (messagesRequest != null) {
            messagesRequest.finish();
        }
        if (deleteRequest != null) {
            deleteRequest.finish();
        }
        if (readRequest != null) {
            readRequest.finish();
        }
        AccountManager.notifyLoginChanged();
    }

}
