/*
 * Shows every forum group in two linked lists: a column of category names and a list of category
 * sections, each holding its own groups. One request fills both adapters with the same category
 * list, so a category's index is also its section's index. Tapping a category scrolls the sections
 * to it, and scrolling the sections highlights the matching category. Join taps in
 * ChildListAdapter run joinRequest with joinCallback, and a success posts a GroupJoinEvent. That
 * event, like any GroupJoinEvent posted while the activity is registered, updates the joined flag
 * of the matching groups and the "我的" section.
 */
package com.valsaro.minebex.forum.group.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.adapter.AllGroupListAdapter;
import com.valsaro.minebex.forum.group.adapter.CategoryListAdapter;
import com.valsaro.minebex.forum.group.adapter.ChildListAdapter;
import com.valsaro.minebex.forum.group.model.ForumAllGroupReqResult;
import com.valsaro.minebex.forum.group.request.ForumAllGroupListRequest;
import com.valsaro.minebex.forum.post.GroupJoinEvent;
import com.valsaro.minebex.forum.post.model.ForumGroupCategoryData;
import com.valsaro.minebex.forum.post.model.ForumGroupData;
import com.valsaro.minebex.forum.post.request.ForumJoinOrQuitTopicRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(a = "全部群组列表页")
@Router(bundleName = "Forum", value = {"bb/forum/groups"})
public class ForumAllGroupActivity extends ForumSwipeBackActivity {


    EmptyView emptyView;
    RecyclerView categoryRecycler;
    CategoryListAdapter categoryAdapter;
    RecyclerView groupRecycler;
    AllGroupListAdapter groupAdapter;
    private String categoryId;
    //全部群组接口请求
    private ForumAllGroupListRequest groupListRequest;
    // Handles the all-groups response. Both adapters receive the same category list, which keeps
    // the category index and the section index in step.
    private ForumResponseListener<ForumAllGroupReqResult> listCallback = new ForumResponseListener<ForumAllGroupReqResult>() {
        @Override
        public void onDataLoaded(ForumAllGroupReqResult result) {
            // A null result leaves the empty view in its fetching state, because nothing hides it
            // or marks it as failed.
            if (result != null) {
                emptyView.setVisibility(View.GONE);
                List<ForumGroupCategoryData> data = result.mCategoryList;
                if (data != null && !data.isEmpty()) {
                    categoryAdapter.addAll(data);
                    groupAdapter.addAll(data);
                }
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoadFailed(Exception e) {
            // The retry click goes back through loadGroups, so a tap while a request is still
            // pending does nothing.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadGroups();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //自定义ActionBar，忽略ForumSwipeBackActivity中默认ActionBarHelper
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum_activity_all_group);
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        categoryRecycler = (RecyclerView) findViewById(R.id.list_group_categorys);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        groupRecycler = (RecyclerView) findViewById(R.id.list_groups);
        groupRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        categoryAdapter = new CategoryListAdapter(this);
        groupAdapter = new AllGroupListAdapter(this);

        categoryRecycler.setAdapter(categoryAdapter);
        groupRecycler.setAdapter(groupAdapter);
        // Works because both lists share one category order. Tapping category 2 selects row 2 and
        // scrolls section 2 to the top (offset 0) of the group list.
        categoryAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                categoryAdapter.setSelectedPosition(pos);
                //直接跳转群组列表对应位置
                LinearLayoutManager layoutManager = ((LinearLayoutManager) groupRecycler.getLayoutManager());
                layoutManager.scrollToPositionWithOffset(pos, 0);
                if (categoryAdapter != null) {
                    String name = categoryAdapter.mData.get(pos).mCategoryName;
                    Map<String, Object> params = new HashMap<>();
                    params.put("tab_name", name);
                    analyse("群组类型", params);
                }
            }
        });
        // Fires only when the scroll state changes, and returns on idle. So the highlighted
        // category follows the first visible section at the moment a drag or fling starts, not
        // where the scroll comes to rest.
        groupRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager layoutManager = ((LinearLayoutManager) groupRecycler.getLayoutManager());
                // For example, if section 4 is the first visible item, category row 4 is scrolled
                // into view and selected.
                categoryRecycler.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
                categoryAdapter.setSelectedPosition(layoutManager.findFirstVisibleItemPosition());
            }
        });

        categoryId = getIntent().getStringExtra("category_id");
        // Registration lets onEventMainThread receive GroupJoinEvents; onDestroy unregisters it
        // again.
        EventBus.getDefault().register(this);
        loadGroups();
    }

    // Allows one list request at a time. A call while groupListRequest is pending returns early,
    // so there are no duplicate loads and the list is not appended twice.
    final void loadGroups() {
        if (ForumViewHelper.isRequestPending(groupListRequest)) {
            return;
        }

        groupListRequest = new ForumAllGroupListRequest();
        executeRequest(groupListRequest, listCallback);
        // Switches the empty view to its fetching state each time a new request is sent.
        emptyView.resetAsFetching();
    }

    // Walks every cached section adapter and sets mJoined on each group whose id matches. It also
    // keeps the "我的" section in step, adding the group on join and removing it on quit. Finding
    // the same group in several categories repeats this for each match.
    private void updateJoinState(String groupId, int state) {
        for (String key : groupAdapter.childAdapters.keySet()) {
            List<ForumGroupData> groupList = groupAdapter.childAdapters.get(key).mData;
            if (groupList != null && !groupList.isEmpty()) {
                for (ForumGroupData child : groupList) {
                    if (child.mGroupId.equals(groupId)) {
                        child.mJoined = state;
                        // A "我的" adapter exists only if a category with that exact name has been
                        // bound with a non-empty group list.
                        ChildListAdapter mAdapter =groupAdapter.childAdapters.get("我的");
                        if (mAdapter!=null) {
                            // The contains checks use the list's equals comparison, so joining
                            // twice does not add a duplicate entry and quitting a group that is
                            // absent changes nothing.
                            if (state==1) {
                                if (!mAdapter.mData.contains(child)) {
                                    mAdapter.mData.add(child);
                                }
                            }else {
                                if (mAdapter.mData.contains(child)) {
                                    mAdapter.mData.remove(child);
                                }
                            }
                        }
                        // Rebinding the outer adapter re-attaches each cached child adapter to its
                        // section, which makes the changed lists and join labels show.
                        groupAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // Called on the main thread for GroupJoinEvents while registered. Action 1 marks the group
    // joined (state 1), action 2 marks it not joined (state 0), and any other action is ignored.
    public void onEventMainThread(GroupJoinEvent joinEvent) {
        if (joinEvent!=null) {
            switch (joinEvent.action) {
                case 1:
                    updateJoinState(joinEvent.groupId, 1);
                    break;
                case 2:
                    updateJoinState(joinEvent.groupId, 0);
                    break;
            }
        }
    }

    private final int notJoinedValue = 0;
    private final int joinedValue = 1;
    // Shared with ChildListAdapter, which checks it for a pending request and replaces it. As a
    // result only one join request runs at a time across all rows.
    public  ForumJoinOrQuitTopicRequest joinRequest;
    // Callback that ChildListAdapter passes with joinRequest.
    public ForumResponseListener<BaseModel> joinCallback = new ForumResponseListener<BaseModel>() {
        @Override
        public void onDataLoaded(BaseModel data) {
            // On success it shows a toast and posts a GroupJoinEvent built from the response's
            // mData with action 1, which comes back to onEventMainThread here. On failure it shows
            // the server message.
            if (data.mSuccess) {
                ToastUtils.showShortToast("加入成功，跟姐妹们好好聊聊吧");
                //通知更新
                EventBus.getDefault().post(new GroupJoinEvent(data.mData, 1));
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }

        }
        @Override
        public void onLoadFailed(Exception e) {

        }
        @Override
        public void onFinished() {

        }
    };

    @Override
    public void onDestroy() {
        // Unregisters before the activity is torn down so the bus no longer delivers events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
