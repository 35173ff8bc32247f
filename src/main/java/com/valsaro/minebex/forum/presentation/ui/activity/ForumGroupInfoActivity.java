/*
 * Shows one group's details and lets a logged-in user join or leave it. onCreate reads the
 * group_id extra, fetches the group info and registers on EventBus. bindGroupInfo then fills in
 * the text fields, the link, the owner rows and the membership flag isJoined. A tap on the join
 * button sends a quit request if isJoined is set and a join request otherwise; each kind is
 * guarded so only one is in flight at a time. On success the flag flips, the button is redrawn and
 * a TypedString event is posted. Incoming TypedString events of kind 1 or 2 also set isJoined, so
 * the button tracks membership changes from any poster, including this screen. Tapping the header
 * opens the member list for the same group.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.data.model.ForumGroupInfoReqResult;
import com.valsaro.minebex.forum.data.model.ForumGroupMemberData;
import com.valsaro.minebex.forum.data.request.ForumGroupInfoRequest;
import com.valsaro.minebex.forum.data.request.ForumJoinGroupRequest;
import com.valsaro.minebex.forum.data.request.ForumQuitGroupRequest;
import com.valsaro.minebex.forum.view.GroupMemberItemView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 群组信息详情页
 */
@PageTrack(name = "群组信息")
@Router(bundleName = "Forum", value = "bb/forum/group_detail")
public class ForumGroupInfoActivity extends BridgeBaseSwipeBackActivity {
    private ImageView avatarView;
    private View headLayout;
    private TextView nameView, sloganView, introView, ruleView, linkView, joinButton, memberCountView, postCountView;
    private LinearLayout ownerContainer, secondOwnerContainer;
    private BridgeEmptyView emptyView;

    /**
     * Read from the group_id extra. The info, join and quit requests and the member-list intent
     * all use it.
     */
    private String groupId;
    /**
     * Set from the fetched info and used only as an analytics parameter, so it is null until the
     * info arrives.
     */
    private String groupName;
    /**
     * Drives both the button's look and which request a tap sends. It is set from mIsGroupMember,
     * from join and quit results, and from TypedString events.
     */
    private boolean isJoined;

    private ForumGroupInfoRequest infoRequest;
    /**
     * onSuccess hides the empty view only when mSuccess is set. A server-side failure shows
     * mMessage as a toast and leaves the empty view in its fetching state. onError switches the
     * empty view to a retry view and passes the exception to handleException.
     */
    private BridgeApiRequestListener<ForumGroupInfoReqResult> infoRequestListener
            = new BridgeApiRequestListener<ForumGroupInfoReqResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumGroupInfoReqResult result) {
            if (result.mSuccess) {
                bindGroupInfo(result);
                emptyView.setVisibility(View.GONE);
            } else BridgeToastHelper.showToast(result.mMessage);
        }

        @Override
        public void onError(Exception e) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGroupInfo();
                }
            });
            handleException(e);
        }
    };

    private ForumJoinGroupRequest joinRequest;
    private final int joinStateValue = 1;
    /**
     * onComplete closes the loading dialog that sendJoinRequest opened. On success isJoined
     * becomes true, and a TypedString built by createPrimary from model.mData is posted. This
     * activity is registered on the same bus, so it receives that event too.
     */
    private BridgeApiRequestListener<ForumBaseModel> joinRequestListener
            = new BridgeApiRequestListener<ForumBaseModel>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ForumBaseModel model) {
            if (model.mSuccess) {
                isJoined = true;
                refreshJoinButton();
                BridgeToastHelper.showToast("加入成功，跟姐妹们好好聊聊吧");
                EventBus.getDefault().post(TypedString.createPrimary(model.mData));
            } else {
                BridgeToastHelper.showToast(model.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private ForumQuitGroupRequest quitRequest;
    private final int quitStateValue = 0;
    /**
     * Mirror of the join listener. On success isJoined becomes false and a TypedString from
     * createSecondary is posted. onComplete closes the loading dialog that sendQuitRequest opened.
     */
    private BridgeApiRequestListener<ForumBaseModel> quitRequestListener
            = new BridgeApiRequestListener<ForumBaseModel>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ForumBaseModel model) {
            if (model.mSuccess) {
                isJoined = false;
                refreshJoinButton();
                BridgeToastHelper.showToast("退出成功，姐妹们会想你的");
                EventBus.getDefault().post(TypedString.createSecondary(model.mData));
            } else BridgeToastHelper.showToast(model.mMessage);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(true);
        setContentView(R.layout.forum_activity_group_info);
        mActionBar.setTitle("群组信息");
        initViews();

        // finish() does not end onCreate, so the fetch and registration below still run, which
        // keeps the unregister in onDestroy paired with a matching register.
        groupId = getIntent().getStringExtra("group_id");
        if (TextUtils.isEmpty(groupId)) {
            BridgeToastHelper.showToast("数据异常");
            finish();
        }

        requestGroupInfo();
        // Subscribes onEventMainThread(TypedString). It is released in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_group_avatar);
        headLayout = findViewById(R.id.ll_info_head);
        nameView = (TextView) findViewById(R.id.tv_group_name);
        sloganView = (TextView) findViewById(R.id.tv_group_slogon);
        introView = (TextView) findViewById(R.id.tv_group_intro);
        ruleView = (TextView) findViewById(R.id.tv_group_rule);
        linkView = (TextView) findViewById(R.id.tv_group_link);
        memberCountView = (TextView) findViewById(R.id.tv_meb_count);
        postCountView = (TextView) findViewById(R.id.tv_post_count);
        ownerContainer = (LinearLayout) findViewById(R.id.ll_group_owner_container);
        secondOwnerContainer = (LinearLayout) findViewById(R.id.ll_group_second_owner_container);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        joinButton = (TextView) findViewById(R.id.btn_join);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin gates both actions. With a logged-in user, isJoined picks quit or
                // join for groupId.
                if (ForumIntentHelper.checkLogin(ForumGroupInfoActivity.this)) {
                    if (isJoined) sendQuitRequest(groupId);
                    else sendJoinRequest(groupId);
                }
            }
        });
        // Logs groupId and groupName, which is null before the info loads, then opens
        // ForumMemberListActivity with the same group_id extra.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("groupId", groupId);
                params.put("groupName", groupName);
                analyse("群组信息点击", params);
                Intent intent = new Intent(ForumGroupInfoActivity.this, ForumMemberListActivity.class);
                intent.putExtra("group_id", groupId);
                startActivity(intent);
            }
        });
    }

    public void requestGroupInfo() {
        // Starts a new fetch only when none exists or the last one reports isFinish(), so retry
        // taps cannot stack requests.
        if (infoRequest == null || infoRequest.isFinish()) {
            infoRequest = new ForumGroupInfoRequest(groupId);
            infoRequest.setRequestListener(infoRequestListener);
            emptyView.resetAsFetching();
            addRequestToQueue(infoRequest);
        }
    }

    /**
     * Called only for a response with mSuccess set. A null mGroupInfo changes nothing, leaving
     * isJoined and the button as they were.
     */
    private void bindGroupInfo(final ForumGroupInfoReqResult result) {
        ForumGroupInfoReqResult.GroupInfoBean info = result.mGroupInfo;
        if (info != null) {
            BridgeImageLoader.with(this).load(info.mImg).middle().into(avatarView);
            groupName = info.mName;
            // setTextIfNotEmpty leaves the layout's existing text in place when a field is null or
            // empty.
            setTextIfNotEmpty(nameView, info.mName);
            setTextIfNotEmpty(sloganView, info.mSlogan);
            setTextIfNotEmpty(introView, info.mIntroduce);
            setTextIfNotEmpty(ruleView, info.mRule);
            setTextIfNotEmpty(memberCountView, info.mMemberCnt);
            setTextIfNotEmpty(postCountView, info.mPostCnt);
            // The link row appears only for a non-empty mLink and opens it through
            // BridgeIntentHelper on tap. setFlags replaces all paint flags with underline alone,
            // which is why anti-aliasing is switched back on right after it.
            if (!TextUtils.isEmpty(info.mLink)) {
                linkView.setVisibility(View.VISIBLE);
                linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                linkView.getPaint().setAntiAlias(true);
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BridgeIntentHelper.open(ForumGroupInfoActivity.this, info.mLink);
                    }
                });
            } else linkView.setVisibility(View.GONE);
            // mOwners is a single member, shown as one row tagged 1 with its divider line hidden.
            // When it is null, the container is hidden.
            if (info.mOwners != null) {
                ownerContainer.setVisibility(View.VISIBLE);
                GroupMemberItemView ownerView = new GroupMemberItemView(this, info.mOwners, 1);
                ownerView.setLineVisible(false);
                ownerContainer.addView(ownerView);
            } else {
                ownerContainer.setVisibility(View.GONE);
            }
            // Each second owner gets its own row tagged 2, in list order. A null or empty list
            // hides the container.
            if (info.mSecondOwners != null && !info.mSecondOwners.isEmpty()) {
                secondOwnerContainer.setVisibility(View.VISIBLE);
                for (ForumGroupMemberData data : info.mSecondOwners) {
                    GroupMemberItemView ownerView = new GroupMemberItemView(this, data, 2);
                    secondOwnerContainer.addView(ownerView);
                }
            } else {
                secondOwnerContainer.setVisibility(View.GONE);
            }
            // Only mIsGroupMember == 1 counts as joined. Any other value, such as 0, shows the
            // join state.
            isJoined = info.mIsGroupMember == 1;
            refreshJoinButton();
        }
    }

    private void sendJoinRequest(String groupId) {
        // Does nothing while an earlier join is unfinished, so a double tap sends one request. The
        // loading dialog opened here is closed by the listener's onComplete.
        if (joinRequest == null || joinRequest.isFinish()) {
            joinRequest = new ForumJoinGroupRequest(groupId);
            joinRequest.setRequestListener(joinRequestListener);
            Log.d("ForumGroupInfoActivity", "sendJoinRequest: groupId: " + groupId);
            showLoadingDialog();
            addRequestToQueue(joinRequest);
        }
    }

    private void sendQuitRequest(String groupId) {
        // Same guard as sendJoinRequest, applied to quit requests. The dialog is closed by
        // quitRequestListener's onComplete.
        if (quitRequest == null || quitRequest.isFinish()) {
            quitRequest = new ForumQuitGroupRequest(groupId);
            quitRequest.setRequestListener(quitRequestListener);
            Log.d("ForumGroupInfoActivity", "sendQuitRequest: groupId: " + groupId);
            showLoadingDialog();
            addRequestToQueue(quitRequest);
        }
    }

    private void setTextIfNotEmpty(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Joined state: the joined background, text_main_66 text reading 已加入, no icon and zero
     * padding. Not joined: white text reading 加入 with a left icon and 12dp of left padding,
     * converted to pixels by DisplayUtils.dip2px.
     */
    private void refreshJoinButton() {
        if (isJoined) {
            joinButton.setBackgroundResource(R.drawable.drawable_joined_group_bg);
            joinButton.setTextColor(getResources().getColor(R.color.text_main_66));
            joinButton.setText("已加入");
            joinButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            joinButton.setPadding(0, 0, 0, 0);
        } else {
            joinButton.setBackgroundResource(R.drawable.drawable_un_join_group_bg);
            joinButton.setTextColor(getResources().getColor(R.color.white));
            joinButton.setText("加入");
            Drawable drawable = getResources().getDrawable(R.drawable.shequ_ic_gz_guanzhu);
            joinButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            joinButton.setPadding(DisplayUtils.dip2px(this, 12.0F), 0, 0, 0);
        }
    }

    /**
     * Main-thread EventBus subscriber. Kind 1 sets isJoined to true, kind 2 sets it to false, and
     * other kinds leave it unchanged. For any non-null event the button is redrawn.
     */
    public void onEventMainThread(TypedString event) {
        if (event != null) {
            switch (event.getKind()) {
                case 1:
                    isJoined = true;
                    break;
                case 2:
                    isJoined = false;
                    break;
                default:
                    break;
            }
            refreshJoinButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no further events are delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
