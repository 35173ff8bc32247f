/*
 * Lists a group's members in a paged list, with a header that shows the owner and the second
 * owners above the rows. The group id comes from the launch intent, and every page request is
 * built from it. The view strategy returned by createViewStrategy supplies the adapter, the
 * requests and the header. Only the first page's request is tagged so that its result also reaches
 * onReqSuccess, which fills the two header containers, while MemberListAdapter draws the ordinary
 * member rows.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.bridge.adapter.BridgeAnalyseListAdapter;
import com.minebex.android.bridge.frame.BridgeFrameActivity;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.minebex.android.bridge.frame.viewstrategy.BridgePageListView;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumGroupMemberData;
import com.valsaro.minebex.forum.data.model.ForumGroupMemberListReqResult;
import com.valsaro.minebex.forum.data.request.ForumGroupMemberRequest;
import com.valsaro.minebex.forum.view.GroupMemberItemView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

import java.util.ArrayList;
import java.util.List;

/*
 * 群成员列表
 */
@Router(bundleName = "Forum", value = {"bb/forum/group_member_list"})
@PageTrack(value = "群组成员列表页")
public class ForumMemberListActivity extends BridgeFrameActivity {
    private String groupId;
    private LinearLayout ownerContainer;
    private LinearLayout secondOwnerContainer;

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("成员列表");
        groupId = getIntent().getStringExtra("group_id");
        // A missing or empty group id is reported with a toast and the screen is closed.
        if (TextUtils.isEmpty(groupId)) {
            BridgeToastHelper.showToast("数据异常");
            finish();
        }
        pageRequest();
    }

    // Builds the paging list that drives this screen. The adapter starts with an empty list, each
    // page is fetched through buildRequest, and the header inflated here holds the containers that
    // onReqSuccess fills.
    protected BridgeViewTemple createViewTemple() {
        return new BridgePageListView<ForumGroupMemberData, ForumGroupMemberListReqResult>() {
            @Override
            protected BaseDataAdapter createAdapter() {
                return createMemberAdapter();
            }

            @Override
            protected DataRequest createRequest(int page) {
                return buildRequest(page);
            }

            protected BridgeAnalyseListAdapter<ForumGroupMemberData> createMemberAdapter() {
                return new MemberListAdapter(ForumMemberListActivity.this, new ArrayList<ForumGroupMemberData>());
            }

            protected BridgeBaseFrameRequest<ForumGroupMemberListReqResult> buildRequest(int page) {
                // Every page uses the same group id; pages differ only in the page number and, for
                // page 1, the callback tag.
                ForumGroupMemberRequest request = new ForumGroupMemberRequest(groupId);
                // only the first page carries the owners shown in the header
                if (page == 1) {
                    // This string must match the @OnSuccess value on onReqSuccess. Only
                    // page 1 is tagged, so only its result fills the header's owner sections.
                    // Later pages feed only the list.
                    request.setCallBackAnnotation("forum_member_list_first");
                }
                request.setPage(page);
                return request;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.forum_layout_group_member_list_head, container, false);
                // These fields are assigned only when the header is inflated, so onReqSuccess
                // depends on createHeaderView having run before the first page's result is
                // delivered.
                ownerContainer = (LinearLayout) view.findViewById(R.id.ll_group_owner_container);
                secondOwnerContainer = (LinearLayout) view.findViewById(R.id.ll_group_second_owner_container);
                return view;
            }
        };
    }

    // When mOwners is non-null, the owner section shows a single item view built with role 1 and
    // no divider line. Second owners need a non-empty list and get one item view each, with role
    // 2. Each section is cleared before it is refilled, so a second delivery does not duplicate
    // entries. A null result leaves both sections unchanged.
    @OnSuccess("forum_member_list_first")
    public void onReqSuccess(ForumGroupMemberListReqResult ret) {
        if (ret != null) {
            if (ret.mOwners != null) {
                ownerContainer.removeAllViews();
                ownerContainer.setVisibility(View.VISIBLE);
                GroupMemberItemView itemView = new GroupMemberItemView(this, ret.mOwners, 1);
                itemView.setLineVisible(false);
                ownerContainer.addView(itemView);
            } else {
                ownerContainer.setVisibility(View.GONE);
            }

            if (ret.mSecondOwners != null && !ret.mSecondOwners.isEmpty()) {
                secondOwnerContainer.setVisibility(View.VISIBLE);
                secondOwnerContainer.removeAllViews();
                for (ForumGroupMemberData owner : ret.mSecondOwners) {
                    GroupMemberItemView itemView = new GroupMemberItemView(this, owner, 2);
                    secondOwnerContainer.addView(itemView);
                }
            } else {
                secondOwnerContainer.setVisibility(View.GONE);
            }

        }
    }

    // Rows are recycled, and a new GroupMemberItemView is created only when none is passed in.
    // Each bound row uses role 0, line height 1 and a visible divider, which sets list members
    // apart from the role 1 and role 2 entries in the header.
    private class MemberListAdapter extends BridgeAnalyseListAdapter<ForumGroupMemberData> {
        public MemberListAdapter(Activity context, List<ForumGroupMemberData> data) {
            super(context, data);
        }

        @Override
        public ForumGroupMemberData getItem(int i) {
            return getItemData(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new GroupMemberItemView(ForumMemberListActivity.this);
            }
            ForumGroupMemberData item = getItemData(i);
            if (item != null) {
                ((GroupMemberItemView) view).setLineHeight(1.f);
                ((GroupMemberItemView) view).bindMemberWithRole(item, 0);
                ((GroupMemberItemView) view).setLineVisible(true);
            }
            return view;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows. getItemData does no null or bounds check of its
            // own, so callers must stay below getCount.
            return mData == null ? 0 : mData.size();
        }

        public ForumGroupMemberData getItemData(int i) {
            return mData.get(i);
        }
    }
}
