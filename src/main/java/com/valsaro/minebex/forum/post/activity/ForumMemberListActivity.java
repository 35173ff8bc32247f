/*
 * Shows the member list of one forum group, whose id comes from the "group_id" intent extra. A
 * PageListViewStrategy builds a ForumGroupMemberRequest for each page and lists regular members
 * through MemberAdapter. The first-page request is tagged "forum_member_list_first", and the
 * @OnSuccess method with the same tag fills the header's owner and second-owner containers from
 * that result. Those containers are found in createHeaderView, so the header has to exist before
 * the first-page result is handled.
 */
package com.valsaro.minebex.forum.post.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.group.model.ForumGroupMemberData;
import com.valsaro.minebex.forum.group.model.ForumGroupMemberListReqResult;
import com.valsaro.minebex.forum.post.request.ForumGroupMemberRequest;
import com.valsaro.minebex.forum.view.GroupMemberItemView;
import com.valsaro.minebex.frame.BaseFrameActivity;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.PageListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Forum", value = "bb/forum/group_member_list")
@PageTag(value = "群组成员列表页")
public class ForumMemberListActivity extends BaseFrameActivity {

    /**
     * Sent with every page request; it is read once in onCreate.
     */
    private String groupId;

    /**
     * Both containers are assigned in createHeaderView and stay null until the header is inflated;
     * onReqSuccess uses them without checks.
     */
    private LinearLayout ownerContainer;
    private LinearLayout secondOwnerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("成员列表");
        groupId = getIntent().getStringExtra("group_id");
        // A missing or empty extra shows a toast and finishes the activity.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.showToast("数据异常");
            finish();
        }
        refreshData();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new PageListViewStrategy<ForumGroupMemberData, ForumGroupMemberListReqResult>() {

            // Only page 1 gets the callback tag, so onReqSuccess rebuilds the owner header from
            // first-page results and never from later pages.
            protected PageRequest<ForumGroupMemberListReqResult> buildPageRequest(int page) {
                ForumGroupMemberRequest request = new ForumGroupMemberRequest(groupId);
                if (page == 1) {
                    request.setCallBackAnnotation("forum_member_list_first");
                }
                request.setPage(page);
                return request;
            }

            @Override
            protected FrameRequest createPageRequest(int page) {
                return buildPageRequest(page);
            }

            @Override
            protected com.valsaro.minebex.adapter.BaseListAdapter<ForumGroupMemberData> createAdapter() {
                // The adapter starts with an empty list.
                return new MemberAdapter(ForumMemberListActivity.this, new ArrayList<ForumGroupMemberData>());
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup list) {
                // The view is inflated with attachToRoot false because it is returned for the list
                // to use as its header.
                View headerView = inflater.inflate(R.layout.forum_layout_group_member_list_head, list, false);
                ownerContainer = (LinearLayout) headerView.findViewById(R.id.ll_group_owner_container);
                secondOwnerContainer = (LinearLayout) headerView.findViewById(R.id.ll_group_second_owner_container);
                return headerView;
            }
        };
    }

    /**
     * The string must match the tag set in buildPageRequest, or this method is never matched to
     * the first-page result.
     */
    @OnSuccess("forum_member_list_first")
    public void onReqSuccess(ForumGroupMemberListReqResult result) {
        if(result == null) {
            return;
        }
        // mOwners is one member model, shown as a single item with role 1 and no divider line;
        // views are removed first so a reload does not stack duplicate rows.
        if(result.mOwners != null) {
            ownerContainer.removeAllViews();
            ownerContainer.setVisibility(View.VISIBLE);
            GroupMemberItemView memberItemView = new GroupMemberItemView(this, result.mOwners, 1);
            memberItemView.setLineVisible(false);
            ownerContainer.addView(memberItemView);
        } else {
            ownerContainer.setVisibility(View.GONE);
        }

        // A null or empty second-owner list hides the section; otherwise each entry gets its own
        // item view with role 2.
        if(result.mSecondOwners != null && !result.mSecondOwners.isEmpty()) {
            secondOwnerContainer.setVisibility(View.VISIBLE);
            secondOwnerContainer.removeAllViews();

            for (ForumGroupMemberData data : result.mSecondOwners) {
                GroupMemberItemView memberItemView = new GroupMemberItemView(this, data, 2);
                secondOwnerContainer.addView(memberItemView);
            }

        } else {
            secondOwnerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter extends the raw BaseListAdapter type, so getData casts each element of mData to
     * ForumGroupMemberData.
     */
    private class MemberAdapter extends com.valsaro.minebex.adapter.BaseListAdapter {

        public MemberAdapter(Activity activity, List<ForumGroupMemberData> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a new item view is built only when the list
            // supplies none.
            if(convertView == null) {
                convertView = new GroupMemberItemView(ForumMemberListActivity.this);
            }

            ForumGroupMemberData data = getData(position);

            if(data != null) {
                GroupMemberItemView itemView = (GroupMemberItemView) convertView;
                itemView.setLineHeight(1.0F);
                // Role 0 marks a plain member, unlike roles 1 and 2 used for the header's owners
                // and second owners.
                itemView.bindMemberWithRole(data, 0);
                itemView.setLineVisible(true);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // A null data list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return getData(position);
        }

        public ForumGroupMemberData getData(int position) {
            return (ForumGroupMemberData) mData.get(position);
        }

    }

}
