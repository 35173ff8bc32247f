/*
 * Shows system messages as a list loaded ten at a time. Pull-to-refresh and the first load fetch
 * page one, and scrolling to the bottom fetches the next page. The messages list is owned here and
 * handed to MessageListAdapter by reference, so the request listeners, the selection callback and
 * the rows all work on the same items. A long press in the adapter calls enterSelectionMode, whose
 * action mode deletes or marks read either the ticked rows or every loaded message; a successful
 * delete or read leaves the mode and loads page one again. An EventBus registration lets another
 * screen ask for a reload through a UrlHolder event.
 */
package com.valsaro.minebex.member.messagecenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.e.UrlHolder;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.messagecenter.adapter.MessageListAdapter;
import com.valsaro.minebex.member.messagecenter.model.Message;
import com.valsaro.minebex.member.messagecenter.model.MessageList;
import com.valsaro.minebex.member.messagecenter.request.AddMessageDeleteRequest;
import com.valsaro.minebex.member.messagecenter.request.AddMessageReadAllRequest;
import com.valsaro.minebex.member.messagecenter.request.AddMessageReadRequest;
import com.valsaro.minebex.member.messagecenter.request.GetMessagesRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新的系统消息中心
 */

@Router(bundleName = "Member", value = {"bb/c2c/message_center"},isPublic = false)
public class C2CSystemMessageActivity extends BaseSwipeBackActivity {
    private PullToRefreshListView pullToRefresh;
    private ListView listView;
    private View loadingView;
    private View progressBar;

    MessageListAdapter adapter;
    List<Message> messages = new ArrayList<>();
    // Number of the last page merged into messages. A first-page load resets it to 1 and each
    // successful load-more raises it by one, so the next bottom scroll asks for page + 1.
    int page;

    EmptyView emptyView;
    private TextView footerText;

    // Latest scroll window from onScroll, kept so onScrollStateChanged can tell whether the last
    // row is on screen once scrolling stops.
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    // Turns false once the loaded count reaches the total reported by the server, which stops
    // further page requests on bottom scrolls.
    boolean hasMore = true;
    // Non-null only while selection mode is open; onDestroyActionMode clears it, so
    // exitSelectionMode finishes a live mode at most once.
    private ActionMode actionMode;

    // Each new request replaces the kept reference, so onDestroy can finish only the latest one of
    // each kind.
    private GetMessagesRequest messagesRequest;
    private AddMessageDeleteRequest deleteRequest;
    AddMessageReadRequest readRequest;
    AddMessageReadAllRequest readAllRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_fragment_my_withdraw);
        mActionBar.setTitle(R.string.member_system_message);

        adapter = new MessageListAdapter(this);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listview);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMessages();
            }
        });

        listView = pullToRefresh.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // While the adapter has no rows the empty view stands in for the list; it starts as
        // fetching, and messagesListener later switches it to no-data or failed.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        // The footer is inflated once and added before setAdapter, which older ListView versions
        // require for footers. It stays hidden until a bottom scroll shows either the spinner or
        // the end text.
        loadingView = LayoutInflater.from(this).inflate(R.layout.member_loading_view, null);
        progressBar = loadingView.findViewById(R.id.progress);
        footerText = (TextView) loadingView.findViewById(R.id.tv_footer);
        loadingView.setVisibility(View.GONE);
        listView.addFooterView(loadingView);

        listView.setAdapter(adapter);

        // init data and refresh page
        loadMessages();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                C2CSystemMessageActivity.this.firstVisibleItem = firstVisibleItem;
                C2CSystemMessageActivity.this.visibleItemCount = visibleItemCount;
                C2CSystemMessageActivity.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // totalItemCount counts adapter rows plus any header and footer. For example,
                // firstVisibleItem 20 and visibleItemCount 10 with totalItemCount 30 give lastItem
                // 30, which means the last row is showing.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (scrollState == SCROLL_STATE_IDLE) {
                    // firstVisibleItem > 0 keeps a list that fits on one screen from loading more.
                    // Any idle scroll that fails one of the three checks takes the else branch,
                    // which shows the footer with the end text and no spinner.
                    if (hasMore && lastItem == totalItemCount && firstVisibleItem > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        footerText.setText("正在加载...");
                        loadingView.setVisibility(View.VISIBLE);

                        // Asks for page + 1 and routes the result to loadMoreListener. page only
                        // moves when that request succeeds, so after a failure the next try asks
                        // for the same page.
                        messagesRequest = new GetMessagesRequest();
                        messagesRequest.setPage(page + 1).setPageSize(10);
                        messagesRequest.setRequestListener(loadMoreListener);
                        RequestSender.send(messagesRequest);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        footerText.setText("没有啦");
                        loadingView.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Paired with the unregister in onDestroy; events arrive through onEventMainThread, which
        // EventBus calls on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取第一页结果的回调
     */
    private RequestListener<MessageList> messagesListener = new RequestListener<MessageList>() {
        @Override
        public void onComplete() {
            // Redraws the rows and stops the pull spinner. It rebuilds the menu so the edit item
            // follows whether messages is empty, and it leaves selection mode because ticked
            // positions may no longer match the new rows.
            adapter.notifyDataSetChanged();
            pullToRefresh.onRefreshComplete();
            invalidateOptionsMenu();
            exitSelectionMode();
        }

        @Override
        public void onSuccess(MessageList list) {
            // Clears and refills the same list object the adapter already holds, so
            // adapter.messages stays shared with this activity.
            page = 1;
            messages.clear();
            messages.addAll(list.messages);

            adapter.messages = messages;

            // A zero count shows the no-data empty view and stops paging. Otherwise more pages
            // remain while fewer items are loaded than the total: 10 loaded of a count of 25
            // leaves hasMore true.
            if (list == null || list.count == 0) {
                emptyView.reset(-5, -1, R.string.member_msg_no_data, -1, null);
                hasMore = false;
                loadingView.setVisibility(View.GONE);
            } else {
                hasMore = (messages.size() < list.count);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The failed state gets a retry action that requests page one again and puts the empty
            // view back into fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMessages();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    //再获取下一页的结果回调
    private RequestListener<MessageList> loadMoreListener = new RequestListener<MessageList>() {
        @Override
        public void onComplete() {
            loadingView.setVisibility(View.GONE);
            pullToRefresh.onRefreshComplete();
        }

        @Override
        public void onSuccess(MessageList list) {
            // Appends to the shared list and redraws. For example, after page 2 with 20 loaded of
            // a count of 20, hasMore turns false, and the next bottom scroll shows the end text.
            page += 1;
            messages.addAll(list.messages);
            adapter.messages = messages;
            adapter.notifyDataSetChanged();
            hasMore = messages.size() < list.count;
        }

        @Override
        public void onError(Exception e) {
            // page and hasMore stay unchanged on failure, so the same page can be asked for again.
            handleException(e);
        }
    };

    /**
     * 获取第一页消息
     */
    final void loadMessages() {
        // Always asks for page 1 with ten items and sends the result to messagesListener. It runs
        // from onCreate, the refresh listener, the retry button, readListener and the UrlHolder
        // event.
        messagesRequest = new GetMessagesRequest();
        messagesRequest.setPage(1).setPageSize(10);
        messagesRequest.setRequestListener(messagesListener);
        RequestSender.send(messagesRequest);
    }

    /**
     * 进入多选模式
     */
    public final void enterSelectionMode() {
        // Starting the action mode builds its menu through SelectionCallback. Pull-to-refresh is
        // disabled so a reload cannot reorder the rows while positions are ticked.
        actionMode = startSupportActionMode(new SelectionCallback());
        adapter.selectionMode = true;
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 退出多选模式
     */
    public final void exitSelectionMode() {
        // Finishing the action mode also runs onDestroyActionMode, which resets the same adapter
        // state. The lines below still reset it when no mode is open, as after a first-page load.
        if(actionMode != null){
            actionMode.finish();
        }
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.selectedPositions.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt after each invalidateOptionsMenu. The edit item with id 9 appears only when
        // messages has items, and 9 is the id onOptionsItemSelected checks.
        menu.clear();
        if(messages.size()>0){
            MenuItem addMenu = menu.add(0, 9, 0, R.string.member_cart_edit).setIcon(R.drawable.ic_navbar_edit);
            addMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }else{
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids it does not handle.
        switch (item.getItemId()) {
            case 9:
                enterSelectionMode();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    // 多选模式的回调
    final class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Ids 0 to 3 match the cases in onActionItemClicked: delete the ticked rows, mark the
            // ticked rows read, delete all loaded messages, mark all loaded messages read.
            menu.add(0, 0, 0, R.string.member_msg_delete).setIcon(R.drawable.member_c2c_ic_delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 1, 0, R.string.member_msg_flag_read).setIcon(R.drawable.member_ic_read).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 2, 0, R.string.member_msg_all_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, 3, 0, R.string.member_msg_all_read).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        /**
         * Scratch state that each menu action rebuilds. selectedMids is a field so the dialog's
         * confirm handler can read the value built just before the dialog was shown.
         */
        List<Integer> selectedIds = new ArrayList<>();
        List<Integer> selectedPositions = new ArrayList<>();
        String selectedMids = "";

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case 0://删除选中消息
                    selectedIds.clear();
                    selectedPositions.clear();
                    selectedMids = "";
                    // Only entries whose value is true count, because unticking a row stores false
                    // instead of removing the key. Each key is a row position, used to look up
                    // that message's mid in messages.
                    for (Map.Entry<Integer, Boolean> entry : adapter.selectedPositions.entrySet()) {
                        if (entry.getValue()) {
                            selectedPositions.add(entry.getKey());
                            selectedIds.add(messages.get((int)entry.getKey()).mid);
                        }
                    }

                    // Joins the ids with commas, so mids 12, 7 and 30 give "12,7,30". The order
                    // follows HashMap iteration, not row order.
                    if (selectedIds.size() > 0) {
                        if (selectedIds.size() == 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                        } else if (selectedIds.size() > 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                            for (int i = 1; i < selectedIds.size(); i++) {
                                selectedMids += "," + String.valueOf(selectedIds.get(i) );
                            }
                        }
                    }
                    // With nothing ticked, a toast asks the user to pick a message, and no dialog
                    // or request is made.
                    if (selectedIds.size() == 0) {
                        ToastUtils.showShortToast("您还未选中消息,点击选中消息");
                    } else {

                        // The delete request is sent only after the user confirms. Cancel does
                        // nothing and leaves selection mode open.
                        AlertDialog.Builder builder= new AlertDialog.Builder(C2CSystemMessageActivity.this);
                        builder.setMessage("确定要删除选中的消息吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // 删除消息操作
                                        deleteRequest = new AddMessageDeleteRequest();
                                        deleteRequest.setMids(selectedMids);
                                        deleteRequest.setRequestListener(deleteListener);
                                        RequestSender.send(deleteRequest);
                                    }
                                });
                        builder.show();
                    }
                    return true;
                case 1://将消息标为已读
                    selectedIds.clear();
                    selectedPositions.clear();
                    selectedMids = "";
                    for (Map.Entry<Integer, Boolean> entry : adapter.selectedPositions.entrySet()) {
                        if (entry.getValue()) {
                            selectedPositions.add(entry.getKey());
                            selectedIds.add(messages.get((int)entry.getKey()).mid);
                        }
                    }

                    if (selectedIds.size() > 0) {
                        if (selectedIds.size() == 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                        } else if (selectedIds.size() > 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                            for (int i = 1; i < selectedIds.size(); i++) {
                                selectedMids += "," + String.valueOf(selectedIds.get(i));
                            }
                        }
                    }
                    if (selectedIds.size() == 0) {
                        ToastUtils.showShortToast("您还未选中消息,点击选中消息");
                    } else {
                        // Marking read sends the joined mids at once, with no confirmation;
                        // readListener handles the reply.
                        readRequest = new AddMessageReadRequest();
                        readRequest.mEntityParams.put("mids", selectedMids);
                        readRequest.setRequestListener(readListener);
                        RequestSender.send(readRequest);
                    }
                    return true;
                case 2://删除页面所有消息
                    selectedIds.clear();
                    selectedPositions.clear();
                    selectedMids = "";
                    // Collects every message in messages, which holds all pages loaded so far.
                    for (Message message : messages) {
                        selectedIds.add(message.mid);
                    }

                    if (selectedIds.size() > 0) {
                        if (selectedIds.size() == 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                        } else if (selectedIds.size() > 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                            for (int i = 1; i < selectedIds.size(); i++) {
                                selectedMids += "," + String.valueOf(selectedIds.get(i));
                            }
                        }
                    }

                    // Same confirm-then-send flow as case 0, using the ids joined just above.
                    AlertDialog.Builder builder= new AlertDialog.Builder(C2CSystemMessageActivity.this);
                    builder.setMessage("确定要删除本页所有的消息吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 删除消息操作
                                    deleteRequest = new AddMessageDeleteRequest();
                                    deleteRequest.setMids(selectedMids);
                                    deleteRequest.setRequestListener(deleteListener);
                                    RequestSender.send(deleteRequest);
                                }
                            });

                    builder.show();
                    return true;
                case 3://将本页所有消息标为已读
                    selectedIds.clear();
                    selectedPositions.clear();
                    selectedMids = "";
                    for (Message message : messages) {
                        selectedIds.add(message.mid);
                    }
                    if (selectedIds.size() > 0) {
                        if (selectedIds.size() == 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                        } else if (selectedIds.size() > 1) {
                            selectedMids = "" + String.valueOf(selectedIds.get(0));
                            for (int i = 1; i < selectedIds.size(); i++) {
                                selectedMids += "," + String.valueOf(selectedIds.get(i));
                            }
                        }
                    }
                    // Finishes a read-all request that is still running before its reference is
                    // replaced by the new one.
                    if(readAllRequest!=null && !readAllRequest.isFinish()){
                        readAllRequest.finish();
                    }
                    readAllRequest = new AddMessageReadAllRequest();
                    readAllRequest.mEntityParams.put("mids", selectedMids);
                    readAllRequest.setRequestListener(readListener);
                    RequestSender.send(readAllRequest);
                    return true;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs both when the user closes the mode and when exitSelectionMode finishes it. It
            // restores pull-from-start, drops every tick and redraws the rows.
            actionMode = null;
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            adapter.selectionMode = false;
            adapter.selectedPositions.clear();
            adapter.notifyDataSetChanged();
        }

    }

    // Shared by both delete actions. On success it leaves selection mode and puts pull-to-refresh
    // into its refreshing state, whose listener calls loadMessages. When success is false it shows
    // the server's message instead.
    private RequestListener<CommonData> deleteListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                exitSelectionMode();
                ToastUtils.showShortToastRes(R.string.member_msg_delete_success);
                pullToRefresh.setRefreshing();
            } else {
                ToastUtils.showShortToast(commonData.message);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Shared by mark-selected and mark-all. On success it calls loadMessages directly right after
    // setRefreshing, so page one is requested here as well.
    RequestListener<CommonData> readListener  = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                ToastUtils.showShortToastRes(R.string.member_msg_read_success);
                exitSelectionMode();
                pullToRefresh.setRefreshing();
                loadMessages();
            } else {
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Reloads page one only when the event's url equals this exact string; TextUtils.equals also
    // tolerates a null url.
    public void onEventMainThread(UrlHolder holder) {
        if(TextUtils.equals(holder.url, "com.valsaro.minebex.message.delete")){
            loadMessages();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches the activity while it is torn down. It then
        // finishes the latest list, delete and mark-read requests, if any were made.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if(messagesRequest != null){
            messagesRequest.finish();
        }
        if(deleteRequest != null){
            deleteRequest.finish();
        }
        if(readRequest !=null){
            readRequest.finish();
        }
        UserSessionManager.login();
    }
}
