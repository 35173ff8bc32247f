/*
 * Shows all forum groups in two linked lists: a left list of category tabs and a right list where
 * each row is one category with its own nested list of groups. onCreate registers with EventBus
 * and queues one all-groups request. Its success listener builds both category adapters from the
 * same category list and then selects the tab named by the "category_id" extra, or the first tab.
 * Tapping a tab scrolls the group list, and scrolling the group list moves the tab highlight. A
 * successful join posts a TypedString event, and the event handler updates the joined flag in
 * every cached per-category GroupAdapter.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.adapter.BridgeAnalyseListAdapter;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.utils.BridgeViewHolderUtil;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model2.EmptyRequest;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.data.model.ForumAllGroupReqResult;
import com.valsaro.minebex.forum.data.model.ForumGroupCategoryData;
import com.valsaro.minebex.forum.data.model.ForumGroupData;
import com.valsaro.minebex.forum.data.request.ForumAllGroupListRequest;
import com.valsaro.minebex.forum.data.request.ForumJoinGroupRequest;
import com.valsaro.minebex.forum.view.MessageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The router path makes the screen reachable by route, and the PageTrack value labels the page for
 * analytics.
 */
@Router(value = {"bb/forum/groups"},bundleName = "Forum")
@PageTrack(value = "全部群组列表页")
public class ForumAllGroupActivity extends BridgeBaseSwipeBackActivity {

    private MessageView messageView;
    private BridgeEmptyView emptyView;
    private ListView categoryList;
    private ListView groupList;
    private CategoryTabAdapter tabAdapter;
    private GroupCategoryAdapter groupCategoryAdapter;
    // Filled lazily by GroupCategoryAdapter.getView and keyed by category name, so a category's
    // nested adapter and its list outlive row recycling. updateGroupJoinState walks these
    // adapters; categories whose row was never bound have none yet, and two categories with the
    // same name share one adapter.
    private ConcurrentHashMap<String, GroupAdapter> groupAdaptersByCategory = new ConcurrentHashMap<>();

    // The tab row currently marked selected, kept so the scroll listener can clear it before it
    // marks the next one.
    private View selectedCategoryView;

    // Kept so loadAllGroups can refuse to queue a second list request until this one reports
    // isFinish.
    private ForumAllGroupListRequest allGroupRequest;
    private ForumJoinGroupRequest joinRequest;
    // Read from the intent before the request is queued, so the success callback can see it; it
    // may be null or empty.
    private String categoryId;

    private BridgeApiRequestListener<ForumAllGroupReqResult> listListener
            = new BridgeApiRequestListener<ForumAllGroupReqResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumAllGroupReqResult model) {
            // A null model leaves the empty view in its fetching state. An empty category list
            // hides the empty view but installs no adapters.
            if (model != null) {
                emptyView.setVisibility(View.GONE);
                List<ForumGroupCategoryData> categoryList = model.mCategoryList;
                if (categoryList == null || categoryList.isEmpty()) {
                    return;
                }
                tabAdapter = new CategoryTabAdapter(ForumAllGroupActivity.this, categoryList);
                groupCategoryAdapter = new GroupCategoryAdapter(ForumAllGroupActivity.this, categoryList);
                ForumAllGroupActivity.this.categoryList.setAdapter(tabAdapter);
                groupList.setAdapter(groupCategoryAdapter);

                // If the third category's mCid equals categoryId, position is 2; an empty id or no
                // match gives 0.
                int position = !TextUtils.isEmpty(ForumAllGroupActivity.this.categoryId)
                                       ? findCategoryPosition(categoryList, ForumAllGroupActivity.this.categoryId)
                                       : 0;
                // Posted so the tab list has laid out its rows first. getChildAt counts only
                // visible children, so for a tab below the visible rows it returns null and only
                // the group list scrolls.
                ForumAllGroupActivity.this.categoryList.post(new Runnable() {
                    @Override
                    public void run() {
                        selectCategory(ForumAllGroupActivity.this.categoryList.getChildAt(position), position);
                    }
                });
            }

        }

        @Override
        public void onError(Exception e) {
            // On failure the empty view offers a retry, and the retry re-runs loadAllGroups; its
            // guard ignores the tap while a request is pending.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAllGroups();
                }
            });
            handleException(e);
        }
    };
    // Values written into ForumGroupData.mJoined by updateGroupJoinState; they match the 1 and 0
    // cases in bindJoinButton.
    private final int joinedState = 1;
    private final int unjoinedState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_forum_all_group);
        // Views must be found before loadAllGroups runs, because loadAllGroups calls
        // emptyView.resetAsFetching.
        initViews();
        categoryId = getIntent().getStringExtra("category_id");
        // Paired with the unregister in onDestroy; registering enables both onEventMainThread
        // handlers below.
        EventBus.getDefault().register(this);
        loadAllGroups();
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        // The message view sits in the toolbar. Tapping it opens the message center, and its count
        // refreshes on EmptyRequest events.
        messageView = (MessageView) mToolBar.findViewById(R.id.message_view);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.startMessageCenter(ForumAllGroupActivity.this);
            }
        });
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        categoryList = (ListView) findViewById(R.id.list_group_categorys);
        groupList = (ListView) findViewById(R.id.list_groups);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectCategory(v, position);
                if (tabAdapter != null){
                    // The click position indexes tabAdapter's data directly because the tab list
                    // has no header rows. The tab name is sent as an analytics parameter.
                    String tabName = ((ForumGroupCategoryData) tabAdapter.getData().get(position)).mCategoryName;
                    Map<String, Object> params = new HashMap<>();
                    params.put("tab_name", tabName);
                    analyse("群组类型",params);
                }
            }
        });

        // Keeps the tab highlight on the category whose row is at the top of the group list.
        groupList.setOnScrollListener(new AbsListView.OnScrollListener() {

            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // scrollState starts at 0 (SCROLL_STATE_IDLE) and changes only in
                // onScrollStateChanged, so scroll callbacks caused by setSelection with no active
                // gesture are ignored.
                if (scrollState == SCROLL_STATE_IDLE || categoryList == null
                            || categoryList.getAdapter() == null) {
                    return;
                }
                if (selectedCategoryView != null) {
                    selectedCategoryView.setSelected(false);
                }
                // Turns the group list's first visible row into a tab index by subtracting header
                // rows. For example, row 5 with one header gives tab 4, and row 0 always maps to
                // tab 0. selectCategory applies the inverse mapping.
                int offsetPosition = firstVisibleItem > 0
                                             ? firstVisibleItem
                                                   - groupList.getHeaderViewsCount() : 0;

                // The tab list scrolls only when the target tab is off screen, so tabs already in
                // view do not jump.
                if (offsetPosition > categoryList.getLastVisiblePosition()
                            || offsetPosition < categoryList.getFirstVisiblePosition()) {
                    categoryList.setSelection(offsetPosition);
                }

                // getChildAt takes an index among the visible children, hence the subtraction. Tab
                // 7 with first visible tab 3 is child 4. The result is null when that row is not
                // among the current children, which the else branch logs.
                selectedCategoryView = categoryList.getChildAt(
                        offsetPosition - categoryList.getFirstVisiblePosition());
                if (selectedCategoryView != null) {
                    selectedCategoryView.setSelected(true);
                } else {
                    Log.d("ForumAllGroupActivity",
                            "被回收了\toffsetPosition "
                                  + offsetPosition
                                  + "\tchild \t"
                                  + (offsetPosition
                                                      - categoryList.getFirstVisiblePosition()));
                }
            }
        });
    }

    private void loadAllGroups() {
        // Returns early while a list request is still running, so repeated retries do not stack
        // requests.
        if (allGroupRequest != null && !allGroupRequest.isFinish()) {
            return;
        }
        allGroupRequest = new ForumAllGroupListRequest();
        allGroupRequest.setRequestListener(listListener);
        addRequestToQueue(allGroupRequest);
        // Called after queueing, so the empty view shows its fetching state until onSuccess hides
        // it or onError switches it to failed.
        emptyView.resetAsFetching();
    }

    // Returns the index of the first category whose mCid equals categoryId, matching indexOf,
    // which also finds the first equal element. With no match it returns 0, the same as selecting
    // the first tab.
    private int findCategoryPosition(List<ForumGroupCategoryData> categoryList,
            String categoryId) {
        for (ForumGroupCategoryData group : categoryList) {
            if (TextUtils.equals(group.mCid, categoryId)) {
                return categoryList.indexOf(group);
            }
        }
        return 0;
    }

    // Tab n > 0 maps to group row n plus the header count. Tab 0 or a negative value maps to row 0
    // so that headers stay in view. The view is marked selected only when it is non-null, because
    // the posted call in onSuccess may pass null.
    private void selectCategory(View v, int position) {
        int pos = position;
        if (pos > 0){
            pos = groupList.getHeaderViewsCount() + pos;
        } else {
            pos = 0;
        }
        groupList.setSelection(pos);
        selectedCategoryView = v;
        if (selectedCategoryView != null){
            selectedCategoryView.setSelected(true);
        }
    }

    // Any non-null EmptyRequest event causes the toolbar message count to refresh.
    public void onEventMainThread(EmptyRequest request) {
        if (request != null){
            messageView.refreshCount();
        }
    }

    private void joinGroup(String groupId) {
        // A join tap is dropped while an earlier join request is still pending, even if it is for
        // a different group.
        if (joinRequest != null && !joinRequest.isFinish()) {
            return;
        }
        joinRequest = new ForumJoinGroupRequest(groupId);
        joinRequest.setRequestListener(joinListener);
        Log.d("ForumAllGroupActivity", "sendJoinRequest: groupId: " + groupId);
        addRequestToQueue(joinRequest);
    }

    private BridgeApiRequestListener<ForumBaseModel> joinListener
            = new BridgeApiRequestListener<ForumBaseModel>() {
        @Override
        public void onComplete() {

        }

        // On mSuccess, a toast is shown and a TypedString built from model.mData is posted.
        // onEventMainThread then uses its text as the group id in updateGroupJoinState. Otherwise
        // the server's mMessage is shown.
        @Override
        public void onSuccess(ForumBaseModel model) {
            if (model.mSuccess) {
                BridgeToastHelper.showToast("加入成功，跟姐妹们好好聊聊吧");
                EventBus.getDefault().post(
                        TypedString.createPrimary(model.mData));
            } else {
                BridgeToastHelper.showToast(model.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Group objects come from the categories' own lists, so setting mJoined changes the data every
    // adapter holding that group renders. The adapter under the literal category key below also
    // gets the group added on join if absent, and removed on leave if present. Matching uses
    // ForumGroupData's equals through contains.
    private void updateGroupJoinState(String groupId, int state) {
        for (String category : groupAdaptersByCategory.keySet()) {
            GroupAdapter adapter = groupAdaptersByCategory.get(category);
            List<ForumGroupData> groupList = adapter.getData();
            if (groupList == null || groupList.isEmpty()) {
                continue;
            }
            for (ForumGroupData group : groupList) {
                if (!group.mGroupId.equals(groupId)) {
                    continue;
                }
                group.mJoined = state;
                GroupAdapter myAdapter = groupAdaptersByCategory.get("我的");
                if (myAdapter != null) {
                    if (state == joinedState) {
                        if (!myAdapter.getData().contains(group)) {
                            myAdapter.getData().add(group);
                        }
                    } else {
                        if (myAdapter.getData().contains(group)) {
                            myAdapter.getData().remove(group);
                        }
                    }
                }
                Log.d("ForumAllGroupActivity",
                        "handleGroupState: groupId: " + groupId + "state: " + state);
                // Refreshing the outer list rebinds its rows, and each rebind installs the nested
                // adapter again, so the nested lists redraw with the new join state.
                groupCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    // Mirrors joinListener for leaving a group: on mSuccess it shows a toast and posts a
    // TypedString from createSecondary carrying model.mData.
    private BridgeApiRequestListener<ForumBaseModel> quitListener
            = new BridgeApiRequestListener<ForumBaseModel>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumBaseModel model) {
            if (model.mSuccess) {
                BridgeToastHelper.showToast("退出成功，姐妹们会想你的");
                EventBus.getDefault().post(
                        TypedString.createSecondary(model.mData));
            } else {
                BridgeToastHelper.showToast(model.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Delivered on the main thread, so adapter changes happen there. Kind 1 marks the group
    // joined, kind 2 marks it not joined, and any other kind is ignored.
    public void onEventMainThread(TypedString event) {
        if (event == null) {
            return;
        }
        int kind = event.getKind();
        switch (kind) {
            case 1:
                updateGroupJoinState(event.getText(), joinedState);
                break;
            case 2:
                updateGroupJoinState(event.getText(), unjoinedState);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event handlers run against a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // One text row per category for the left tab list; rows with an empty name keep whatever text
    // they already had.
    private class CategoryTabAdapter extends BridgeAnalyseListAdapter {
        public CategoryTabAdapter(Activity context, List<ForumGroupCategoryData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.forum_item_group_category_simple_txt, null);
            }
            TextView categoryTv = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_item_group_category);
            ForumGroupCategoryData categoryData = getCategory(position);
            if (categoryData != null && !TextUtils.isEmpty(categoryData.mCategoryName)) {
                categoryTv.setText(categoryData.mCategoryName);
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        public ForumGroupCategoryData getCategory(int position) {
            return (ForumGroupCategoryData) mData.get(position);
        }
    }

    // Each row shows a category title and an inner ListView of that category's groups. Group rows
    // are indexed by category position, and the scroll mapping and selectCategory rely on that.
    private class GroupCategoryAdapter extends BridgeAnalyseListAdapter {

        public GroupCategoryAdapter(Activity context, List<ForumGroupCategoryData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.forum_item_all_group, null);
            }
            TextView listTitleTv = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_group_list_title);
            ListView groupListView = BridgeViewHolderUtil.getView(convertView,
                    R.id.list_item_group_list);
            ForumGroupCategoryData categoryData = getCategory(position);
            // Rows with no name or no groups return before a nested adapter is looked up or
            // installed.
            if (categoryData == null || TextUtils.isEmpty(
                    categoryData.mCategoryName)) {
                return convertView;
            }
            listTitleTv.setText(categoryData.mCategoryName);

            List<ForumGroupData> groupDataList = categoryData.mGroupList;
            if (groupDataList == null || groupDataList.isEmpty()) {
                return convertView;
            }
            // The cache lookup by name returns the same adapter on every rebind, so join-state
            // changes made through the cache are what the nested list shows.
            GroupAdapter adapter = groupAdaptersByCategory.get(
                    categoryData.mCategoryName);
            if (adapter == null) {
                adapter = new GroupAdapter(ForumAllGroupActivity.this.mContext, categoryData.mGroupList);
                groupAdaptersByCategory.put(categoryData.mCategoryName, adapter);
            }
            groupListView.setAdapter(adapter);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        public ForumGroupCategoryData getCategory(int position) {
            return (ForumGroupCategoryData) mData.get(position);
        }
    }

    // Renders one group with avatar, name, counts and a join button, and opens the group's post
    // list when the row is tapped.
    private class GroupAdapter extends BridgeAnalyseListAdapter {

        public GroupAdapter(Activity context, List<ForumGroupData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.forum_item_all_group_child_list, null);
            }
            ImageView disoverImageIv = BridgeViewHolderUtil.getView(convertView,
                    R.id.iv_group_avatar);
            TextView discoverTitleTv = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_group_name);
            TextView postNumTv = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_post_count);
            TextView menNumTv = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_meb_count);
            TextView joinButton = BridgeViewHolderUtil.getView(convertView,
                    R.id.tv_joinGroup);

            final ForumGroupData groupData = getGroup(position);
            if (groupData == null) {
                return convertView;
            }
            // The avatar is always loaded. Name and count texts are set only when non-empty.
            BridgeImageLoader.with(ForumAllGroupActivity.this).small()
                    .load(groupData.mGroupAvatar)
                    .into(disoverImageIv);
            if (!TextUtils.isEmpty(groupData.mGroupName)) {
                discoverTitleTv.setText(groupData.mGroupName);
            }
            if (!TextUtils.isEmpty(groupData.mPostCount)) {
                postNumTv.setText("帖子  " + groupData.mPostCount);
            }
            if (!TextUtils.isEmpty(groupData.mMemberCount)) {
                menNumTv.setText("成员  " + groupData.mMemberCount);
            }

            // The join button's look and clickability come from mJoined, which
            // updateGroupJoinState rewrites before the lists refresh.
            bindJoinButton(position,joinButton, groupData.mGroupId, groupData.mJoined);
            // The tap first sends an analytics event with the group's id, name, join flag and
            // position, then starts ForumPostListActivity with the "group_id" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("groupId",groupData.mGroupId);
                    params.put("groupName",groupData.mGroupName);
                    params.put("join_button",groupData.mJoined);
                    params.put("position",position);
                    BridgeMineBexAnalyzer.getInstance().onClick(ForumAllGroupActivity.this,"群组点击",params);

                    Intent intent = new Intent(ForumAllGroupActivity.this,
                            ForumPostListActivity.class);
                    intent.putExtra("group_id",
                            groupData.mGroupId);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        public ForumGroupData getGroup(int position) {
            return (ForumGroupData) mData.get(position);
        }

        /**
         * 初始化每个群组对应的加入按钮的状态
         */
        private void bindJoinButton(int position,TextView button, final String groupId, int isJoin) {
            // Case 0 makes a clickable join button that calls joinGroup. Case 1 shows a
            // non-clickable joined state. Any other value leaves the button as the recycled view
            // had it.
            switch (isJoin) {
                case 0: {
                    button.setText("加入");
                    button.setTextColor(ForumAllGroupActivity.this.getResources().getColor(R.color.forum_favor_red));
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            ForumAllGroupActivity.this.getResources().getDrawable(R.drawable.shequ_ic_qz_jr), null, null);
                    button.setClickable(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a logged-in user sends the join request, but the analytics
                            // event below is sent either way.
                            if (ForumIntentHelper.checkLogin(ForumAllGroupActivity.this)) {
                                joinGroup(groupId);
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("join_button",true);
                            params.put("group_id",groupId);
                            BridgeMineBexAnalyzer.getInstance().onClick(ForumAllGroupActivity.this,"全部群组_我的_加入",params);
                        }
                    });
                    break;
                }
                case 1: {
                    button.setText("已加入");
                    button.setTextColor(ForumAllGroupActivity.this.getResources().getColor(R.color.text_main_99));
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            ForumAllGroupActivity.this.getResources().getDrawable(R.drawable.shequ_ic_qz_yjr), null, null);
                    button.setClickable(false);
                    break;
                }
            }
        }
    }
}
