/*
 * Shows the timeline of followed users and a dialog of recommended users. Pages come from a
 * BasePageLoader whose requests page by the feed id of the last item loaded. Replies arrive in
 * methods tagged @OnSuccess/@OnComplete, matched by request class name or by the "manual" tag.
 * setManualRefresh is the single way to reload: it sets manualRefresh and then reloads. That flag
 * decides whether the first page carries the top feed id and takes the "manual" path. The manual
 * path may then load recommended users and open the dialog. onCreateView must build the dialog
 * before any recommend or follow reply arrives, and it registers the EventBus handlers that remove
 * a deleted moment or reload.
 */
package com.valsaro.minebex.module.c2c.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.event.RefreshConcernEvent;
import com.valsaro.minebex.event.RefreshTimeLineEvent;
import com.valsaro.minebex.event.TimeLineLoadedEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.frame.callback.OnComplete;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.loader.BasePageLoader;
import com.valsaro.minebex.frame.loader.PageLoader;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.module.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.module.c2c.adapter.RecommendUserAdapter;
import com.valsaro.minebex.module.c2c.adapter.TimeLineAdapter;
import com.valsaro.minebex.module.c2c.bean.PopRecomFriendsList;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.bean.TimeLineItem;
import com.valsaro.minebex.module.c2c.bean.TimeLinesList;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetTimeLineConcernedRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.module.c2c.request.PopRecommendRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.BackToTopButton.BackTopListener;
import com.valsaro.minebex.views.PullToRefreshViewPagerScrollView;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * C2C关注的晒搭内容
 */
public class C2COldConcernedFragment extends BaseMinebexFragment {

    // 晒搭内容数据
    TimeLineAdapter timeLineAdapter;
    // 推荐达人的dialog
    Dialog recommendDialog;
    // 换一换
    private Button changePatchButton;
    // 推荐达人数据adapter
    private RecommendUserAdapter recommendAdapter;
    // 切换主线tab比较要用
    private long lastPauseTime; //最后一次暂停时间

    /**
     * When true, the first-page request carries the current top feed id and the "manual" callback
     * tag. Its reply then goes to getManualTimeLineRequest, which can open the recommend dialog.
     */
    boolean manualRefresh;

    // 分页用的最后一条feed id
    String lastFeedId = "0";

    /**
     * 推荐达人的数据集合
     */
    List<UserInfoItem> recommendUsers = new ArrayList<UserInfoItem>();


    @Override
    public Map<String, Object> getEmptyConfig() {
        // Settings for the empty state: image, text, button label, and a click handler that opens
        // the find-friends screen.
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("imageResource", R.drawable.ic_c2c_none);
        config.put("text", getString(R.string.no_follow_notice_tag));
        config.put("buttonText", R.string.add_to_follow);
        config.put("onClickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到找朋友页面
                Intent intent = new Intent(getActivity(), C2CFindFriendsActivity.class);
                IntentUtils.startActivity(getActivity(), intent);
            }
        });
        return config;
    }

    /**
     * 初始化推荐dialog
     */
    private void clearInjectedFields() {
        // 推荐dialog
        recommendDialog = new Dialog(getActivity(), R.style.dialog_dim);
        // The dialog's list adapter wraps the recommendUsers list object. popRequest refreshes the
        // list by clearing and refilling that object and then notifying the adapter.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_c2c_recommend_daren, null);
        ImageView cancelView = (ImageView)dialogView.findViewById(R.id.iv_cancel);
        ListView recommendList = (ListView)dialogView.findViewById(R.id.lv_c2c_recommend_daren);
        changePatchButton = (Button)dialogView.findViewById(R.id.bt_change_patch);
        Button followButton = (Button)dialogView.findViewById(R.id.bt_follow_click);

        // 推荐达人列表
        recommendAdapter = new RecommendUserAdapter(getActivity(), recommendUsers, this);
        recommendList.setAdapter(recommendAdapter);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recommendDialog != null && recommendDialog.isShowing()) {
                    // hide keeps the dialog for later shows; onDestroyView is where it is
                    // dismissed.
                    recommendDialog.hide();
                }
            }
        });

        changePatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPopRecommend();
                // The button stays disabled until the recommend request completes. The @OnComplete
                // handler popRequest() enables it again.
                v.setEnabled(false);
                MobclickAgent.onEvent(getActivity(), "kOneClickChange");
            }
        });


        followButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kOneClickFollow");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < recommendUsers.size(); i++) {
                    UserInfoItem item = recommendUsers.get(i);
                    // Users whose mIsFollow is 1 or 2 are left out; every other user's uid is
                    // added with a trailing comma.
                    if (item.mIsFollow != 1 && item.mIsFollow != 2) {
                        sb.append(item.mUid + ",");
                    }
                }
                // If no uid was collected, a toast is shown and no request is sent.
                if (sb.toString().length() == 0) {
                    ToastUtils.showToastRes(R.string.has_follow_success_label);
                } else {
                    // 去除最后的逗号
                    String result = sb.toString().substring(0, sb.toString().length() -1);
                    // For users "a" and "b" the buffer holds "a,b,", which becomes "a,b". It is
                    // sent as one multi-user follow with type 0 and position -1.
                    followUser(result, 0, true, true, -1);
                }
            }
        });

        // dialog宽度为屏幕宽度减去两侧边距
        int width = DisplayUtils.getScreenWidth((Context) getActivity()) - DisplayUtils.dip2px(getActivity(), 27.0F) * 2;
        // Dialog width is the screen width less 27dp on each side. If 27dp were 81 px on a 1080 px
        // screen, the width would be 1080 − 162 = 918 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recommendDialog.setContentView(dialogView, params);
        // The dialog cannot be closed by back or an outside tap. Only the cancel icon, or an empty
        // recommend reply, hides it.
        recommendDialog.setCancelable(false);
        recommendDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);
        //如果切换掉了界面
        if(!visible) {
            lastPauseTime = System.currentTimeMillis();
        } else {
            //当切换回来的时候和上次暂停的时间已经超过1分钟了
            if(lastPauseTime != 0 && (System.currentTimeMillis() - lastPauseTime > 1 * 60 * 1000) ) {
                setManualRefresh(false);
            }
        }
    }

    /**
     * 关注某个用户或者达人
     */
    public void followUser(String uid, final int isFollow, final boolean isRecm, boolean multi, int position) {
        // Recommend follows are counted with label "4" for the one-click multi follow and "1" for
        // a single user.
        if (isRecm) {
            if (multi) {
                MobclickAgent.onEvent(getActivity(), "kRecommendFollow", "4");
            } else {
                MobclickAgent.onEvent(getActivity(), "kRecommendFollow", "1");
            }
        }

        FollowRequest request;
        // In multi mode uid is a comma-joined list and goes to setFollowingUids. A single follow
        // also records a "c2c_follow" event with its source and list position.
        if (multi) {
            request = new FollowRequest().setFollowingUids(uid).setType(isFollow);
        } else {
            request = new FollowRequest().setFollowingUid(uid).setType(isFollow);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", getClass().getSimpleName());
            params.put("tab", "关注");
            params.put("type", isRecm ? "recommend" : "moment");
            params.put("follow", isFollow);
            params.put("id", uid);
            params.put("position", position);
            AnalyseManager.getInstance().trackEvent("c2c_follow", params);
        }
        addRequestToQueue(request);
    }

    @OnSuccess("FollowRequest")
    public void followRequest(SucessConfirm confirm){
        // The confirmation updates both the timeline adapter and, once built, the recommend
        // adapter, so a user followed in one list shows as followed in the other.
        if (confirm.mSuccess) {
            // 数据回调成功条件进入这里
            timeLineAdapter.updateFollowStatus(confirm);
            // 同步推荐达人列表的关注状态
            if (recommendAdapter != null) {
                recommendAdapter.updateFollowStatus(confirm);
            }
        } else {
            ToastUtils.showToast((CharSequence) confirm.mMessage);
        }
    }

    /**
     * 重写创建pageloader方法发送request
     */
    @Override
    protected PageLoader createPageLoader() {
        return new BasePageLoader<TimeLineItem, TimeLinesList>() {

            @Override
            protected BaseListAdapter<TimeLineItem> createAdapter() {
                timeLineAdapter = new TimeLineAdapter(getActivity(), null, C2COldConcernedFragment.this);
                return timeLineAdapter;
            }

            // Pages ask for 5 items, so a reply with fewer than 5 ends loading. For example, 3
            // items set hasMore to false.
            @Override
            protected void updateHasMore(TimeLinesList data) {
                // 返回不足5条时不再加载更多
                hasMore = data.mTimeLineList.size() >= 5;
            }

            @Override
            protected PageRequest<TimeLinesList> createRequest(int page) {
                GetTimeLineConcernedRequest request;
                // A first-page load scrolls to the top and sets the cursor back to "0", so the
                // first page starts from the newest items.
                if (page == 1) {
                    listView.setSelection(0);
                    lastFeedId = "0";
                    String topFeedId = "";
                    List<TimeLineItem> todayItems = timeLineAdapter.getData();
                    // The top feed id comes from the first item already shown, or from the second
                    // if the first has no feed id. With no items it stays "". It is sent only on
                    // manual refresh; otherwise "0" is used.
                    if (todayItems.size() >= 2) {
                        // 第一条没有feed id时取第二条
                        if (todayItems.get(0).mFeedId != null) {
                            topFeedId = todayItems.get(0).mFeedId;
                        } else {
                            topFeedId = todayItems.get(1).mFeedId;
                        }
                    } else if (todayItems.size() == 1) {
                        topFeedId = todayItems.get(0).mFeedId;
                    }
                    //手动刷新的时候带上顶部的feed id， 否则为0
                    topFeedId = manualRefresh ? topFeedId : "0";
                    request = new GetTimeLineConcernedRequest();
                    // First pages use type 2 with the top feed id. Later pages use type 1 with
                    // only the cursor.
                    request.setFeedId(lastFeedId).setLimit(5).setType(2).setTopFeedId(topFeedId);
                    if(manualRefresh) {
                        // This tag sends the reply to the @OnSuccess("manual") handler.
                        request.setCallBackAnnotation("manual");
                    }
                } else {
                    request = new GetTimeLineConcernedRequest();
                    // lastFeedId holds the feed id of the last item in the previous reply, set by
                    // the success handlers below.
                    request.setFeedId(lastFeedId).setLimit(5).setType(1);
                }
                return request;
            }
        };
    }

    /**
     * 时间线请求回调，记录最后一条feed id用于分页
     */
    @OnSuccess("GetTimeLineConcernedRequest")
    public void getTimeLineRequest(TimeLinesList timeLinesList) {
        // A null or empty reply leaves the cursor unchanged.
        if (timeLinesList != null && !timeLinesList.mTimeLineList.isEmpty()) {
            lastFeedId = timeLinesList.mTimeLineList.get(timeLinesList.mTimeLineList.size() - 1).mFeedId;
        }
    }

    /**
     * 手动刷新请求的回调
     */
    @OnSuccess("manual")
    public void getManualTimeLineRequest(TimeLinesList timeLinesList) {
        if (timeLinesList != null && !timeLinesList.mTimeLineList.isEmpty()) {
            lastFeedId = timeLinesList.mTimeLineList.get(timeLinesList.mTimeLineList.size() - 1).mFeedId;
        }
        // 通知时间线数据已加载
        EventBus.getDefault().post(new TimeLineLoadedEvent(timeLinesList, true));
        // If the reply is flagged isPop, the recommended users are fetched; popRequest then may
        // open the dialog.
        if (timeLinesList != null && timeLinesList.isPop) {
            loadPopRecommend();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        AutoLoadMoreListView listView = (AutoLoadMoreListView) getRefreshView();
        // Pulling is disabled on this list; reloads come through setManualRefresh, including from
        // the back-to-top button.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        BackToTopButton backtopButton = (BackToTopButton) v.findViewById(R.id.back_top);
        backtopButton.attachToList(listView, 5);
        backtopButton.setOnBackTopListener(new BackTopListener() {
            @Override
            public void onBackTop() {
                // Back-to-top reloads without the manual flag and smooth-scrolls the activity's
                // lv_concern scroll view to the top.
                setManualRefresh(false);
                PullToRefreshViewPagerScrollView scrollView = (PullToRefreshViewPagerScrollView) getActivity().findViewById(R.id.lv_concern);
                ScrollView listView = (ScrollView) scrollView.getRefreshableView();
                listView.smoothScrollTo(0, 0);
            }
        });
        // The dialog, its adapter and changePatchButton must exist before popRequest,
        // followRequest or the @OnComplete handler use them.
        clearInjectedFields();

        // Registration lets the onEventMainThread methods below receive delete and refresh events.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is a normal one, with top feed id "0" and no "manual" tag.
        setManualRefresh(false);
    }

    /**
     * 设置是否手动刷新并重新加载数据
     */
    public void setManualRefresh(boolean manualRefresh) {
        // The flag is set before reloadData, so createRequest reads the new value when it builds
        // page 1.
        this.manualRefresh = manualRefresh;
        reloadData();
    }

    final void loadPopRecommend() {
        addRequestToQueue(new PopRecommendRequest());
    }

    @OnSuccess("PopRecommendRequest")
    public void popRequest(PopRecomFriendsList data){
        if (data != null && data.success) {
            recommendUsers.clear();
            recommendUsers.addAll(data.mUserInfoList);
            recommendAdapter.notifyDataSetChanged();

            if (data.mUserInfoList.size() > 0) {
                // The dialog opens only when the reply has users, the dialog exists and the home
                // activity's currentTab is 4.
                if (recommendDialog != null && ((HomeActivity)getActivity()).currentTab == 4) {
                    recommendDialog.show();
                    MobclickAgent.onEvent(getActivity(), "kFollowRecommend");
                }

            } else if (recommendDialog != null && recommendDialog.isShowing()) {
                recommendDialog.hide();
                ToastUtils.showToastRes(R.string.no_pop_data_label);
            }
        }
    }

    @OnComplete("PopRecommendRequest")
    public void popRequest() {
        // Runs after success or failure, so the change button is always enabled again.
        changePatchButton.setEnabled(true);
    }

    /**
     * 喜欢或取消喜欢某条动态
     */
    public void likeMoment(String momentId, int type) {
        // 0代表喜欢，1代表不喜欢
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", getClass().getSimpleName());
        params.put("tab", "关注");
        // Analytics records the reverse of the request code: type 0 logs like=1, and any other
        // type logs like=0.
        params.put("like", type == 0 ? 1 : 0);
        params.put("id", momentId);
        AnalyseManager.getInstance().trackEvent("c2c_like", params);
        addRequestToQueue(new LikeMomentRequest().setMomentId(momentId).setType(type));
    }

    /**
     * 喜或者不喜的回调
     */
    @OnSuccess("LikeMomentRequest")
    public void likeMomentRequest(SucessConfirm csc) {
        if (csc.mSuccess) {
            // On success, mData goes to the timeline adapter to update like state; otherwise the
            // server message is shown.
            timeLineAdapter.updateLikeStatus(csc.mData);
        } else {
            ToastUtils.showToast((CharSequence) csc.mMessage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting this to 0 stops onHiddenChanged from reloading before a new time is recorded.
        lastPauseTime = 0;
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
            recommendDialog = null;
        }
    }

    public void onEventMainThread(DeleteMomentEvent event) {
        // Removes only the first item whose moment id matches; items without a moment are skipped.
        // Removing through the iterator lets the adapter's data list be changed while it is
        // walked.
        for (Iterator<TimeLineItem> it = timeLineAdapter.getData().iterator(); it.hasNext(); ) {
            TimeLineItem item = it.next();
            if (item.mMoment != null && TextUtils.equals(item.mMoment.mMomentId, event.getMomentId())) {
                it.remove();
                break;
            }
        }
        timeLineAdapter.notifyDataSetChanged();
    }

    /**
     * A concern-refresh event triggers a reload without the manual flag.
     */
    public void onEventMainThread(RefreshConcernEvent event) {
        setManualRefresh(false);
    }

    /**
     * A timeline-refresh event is handled the same way as the concern-refresh event above.
     */
    public void onEventMainThread(RefreshTimeLineEvent event) {
        setManualRefresh(false);
    }
}
