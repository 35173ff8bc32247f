/*
 * Shows the result screen after a group-buy payment: it fetches the group detail using the "code"
 * argument, then fills a header with a status title, member avatars, buttons and a countdown or
 * failure notice, and lists recommended items in a two-column grid below it. The header views are
 * bound in createHeaderView, so detailSuccess depends on them being in place before the detail
 * response arrives. detailSuccess stores fightId before calling pageRequest, because createRequest
 * reads that id to load the single page of recommendations. The countdown timer is a shared field
 * and is cancelled in onDestroy.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.callback.ErrorCallback;
import com.valsaro.minebex.frame.callback.SuccessCallback;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.adapter.RecommendAdapter;
import com.valsaro.minebex.tuan.pintuan.model.FightDetail;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;
import com.valsaro.minebex.tuan.pintuan.model.FightUser;
import com.valsaro.minebex.tuan.pintuan.request.GetFightDetailsRequest;
import com.valsaro.minebex.tuan.pintuan.request.GetFightMoreListRequest;
import com.valsaro.minebex.tuan.pintuan.utils.ResourceUtils;
import android.os.CountDownTimer;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "支付完成页")
public class PinTuanPaySuccessFragment extends FrameFragment {

    /**
     * Item id copied from the loaded detail; the recommendation request for page 1 reads it, so it
     * must be set before pageRequest runs.
     */
    int fightId;
    TextView resultTitle, failStatus, failDesc, leftTime, statusText, tip, rule;
    ImageView icon;
    Button leftButton, rightButton;
    LinearLayout avatarsLayout, stepsLayout, dividerLayout;
    TextView thirdStep;
    /**
     * Created only when the member is waiting for the group to form (member status 2); it stays
     * null otherwise, which is why onDestroy checks for null.
     */
    private FightCountDownTimer countDownTimer;
    /**
     * Status label sent with every click event; it stays empty if the group status is not 1, 2 or
     * 3.
     */
    private String statusText2 = "";
    /**
     * Null until the detail request succeeds; the recommendation click handler and the countdown
     * ticks read it.
     */
    FightDetail fightDetail;

    /**
     * Disables pull-to-refresh, shows the loading state, then queues the detail request keyed by
     * the "code" argument. The fragment must be created with arguments, because getArguments() is
     * dereferenced directly.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
        getEmptyView().resetAsFetching();
        String code = getArguments().getString("code");
        GetFightDetailsRequest request = new GetFightDetailsRequest();
        request.withToken(code);
        addRequestToQueue(request);
    }

    /**
     * Runs when the detail request succeeds. It sets the analytics label from the group status,
     * starts the recommendation load, and then configures the header according to the member
     * status rather than the group status.
     */
    @SuccessCallback(value = "GetFightDetailsRequest")
    public void detailSuccess(final FightDetail detail) {
        getEmptyView().setVisibility(View.GONE);
        fightDetail = detail;
        fightId = detail.mIid;
        // Status 1 and 2 map to fixed labels; status 3 is split by stock, so a failed group with
        // zero stock gets the sold-out label instead of the failure label.
        if (fightDetail.mStatus == 1) {
            statusText2 = "拼团成功";
        } else if (fightDetail.mStatus == 2) {
            statusText2 = "等待成团";
        }
        if (fightDetail.mStatus == 3) {
            if (fightDetail.mStock == 0) {
                statusText2 = "已抢光";
            } else {
                statusText2 = "拼团失败";
            }
        }
        // Must follow the fightId assignment above, otherwise the recommendation request would be
        // built with the previous or default id.
        pageRequest();
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteNavigator.getOrderDetailIntent(getActivity());
                intent.putExtra("oid", detail.mOid);
                RouteNavigator.startActivityPushLeft(getActivity(), intent);
                Map<String, String> map = new HashMap<>();
                map.put("page_name", "支付完成页面");
                map.put("status", statusText2);
                analyse("支付完成页_查看订单按钮_点击", map);
            }
        });
        // Member status 1 shows the success layout, 2 shows the waiting layout with a countdown,
        // and any other value falls through to the failure layout.
        switch (detail.mMemberStatus) {
            case 1:
                resultTitle.setText("拼团订单支付成功");
                icon.setImageResource(R.drawable.tuan_img_win);
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), "minebex://bb/pintuan/home");
                        Map<String, String> map = new HashMap<>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText2);
                        analyse("支付完成页_返回首页按钮_点击", map);
                    }
                });
                showFightUsers(detail.mGroupUsers, detail.mRequireNum, detail.mGroupUsersCount);
                statusText.setText(detail.mSucTips);
                // The joined-user count is coloured starting at character 4, which assumes the
                // format string puts the count at that offset. For example, a count of 12 colours
                // characters 4 to 6.
                SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.fight_win_tip, detail.mGroupUsersCount));
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 4, String.valueOf(detail.mGroupUsersCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftTime.setText(ssb);
                break;
            case 2:
                resultTitle.setText("拼团订单支付成功");
                icon.setImageResource(R.drawable.tuan_img_wait);
                thirdStep.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tuan_img_3grey, 0, 0, 0);
                rightButton.setText("喊人参团");
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), String.format("minebex://bb/pintuan/detail?group_code=%s", detail.mToken));
                        Map<String, String> map = new HashMap<>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText2);
                        analyse("支付完成页_喊人参团按钮_点击", map);
                    }
                });

                //待成团倒计时
                countDownTimer = new FightCountDownTimer(TimeUtils.secondsUntil(detail.mGmtEnd) * 1000L, leftTime, detail.mNeedNumber);
                // The timer's duration is the seconds until mGmtEnd times 1000; it ticks once per
                // second until that end time.
                countDownTimer.start();
                showFightUsers(detail.mGroupUsers, detail.mRequireNum, detail.mGroupUsersCount);
                stepsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳 Webview
                        Intent intent = RouteNavigator.getWebviewIntent(getActivity());
                        intent.putExtra("url", detail.mRule);
                        RouteNavigator.startActivityPushLeft(getActivity(), intent);
                        Map<String, String> map = new HashMap<>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText2);
                        analyse("支付完成页_拼团步骤_点击", map);
                    }
                });
                statusText.setText(detail.mSucTips);
                tip.setVisibility(View.VISIBLE);
                tip.setText(detail.mMemberStatusMessage);
                // Opens the group detail page with the share prompt as soon as the waiting state
                // is shown, without waiting for a tap.
                HBRouter.open(getActivity(), String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true", detail.mToken));
                break;
            default:
                resultTitle.setText("拼团失败");
                resultTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fight_icon_fail, 0, 0, 0);
                icon.setImageResource(R.drawable.tuan_img_over);
                // The failure layout hides the steps and the avatar row's parent container, and
                // shows the container holding the failure description instead.
                stepsLayout.setVisibility(View.GONE);
                ((ViewGroup) avatarsLayout.getParent()).setVisibility(View.GONE);
                ((ViewGroup) failDesc.getParent()).setVisibility(View.VISIBLE);
                failStatus.setText(detail.mMemberStatusMessage);
                // Converts the group price from fen with divisor 100 and colours it starting at
                // character 3 of the formatted tip. For example, a 5-character price string
                // colours characters 3 to 8.
                String price = DisplayUtils.fenToYuan(detail.mGroupPrice, 100);
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(getString(R.string.fight_over_tip, price));
                ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 3, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                failDesc.setText(ssb2);
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), "minebex://bb/pintuan/home");
                        Map<String, String> map = new HashMap<>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText2);
                        analyse("支付完成页_返回首页按钮_点击", map);
                    }
                });
                break;
        }
    }

    /**
     * Replaces the loading state with the failed state, handing it the frame's error click
     * listener.
     */
    @ErrorCallback(value = "GetFightDetailsRequest")
    public void detailError(Exception e) {
        getEmptyView().resetAsFailed(errorClickListener());
    }

    /**
     * Fills the avatar row with up to five slots. When more than five members are required, the
     * fifth slot is replaced by a "+N" view. An empty or null user list hides the row entirely.
     */
    private void showFightUsers(List<FightUser> users, int requireNum, int joinUser) {
        if (users == null || users.isEmpty()) {
            avatarsLayout.setVisibility(View.GONE);
            return;
        } else {
            avatarsLayout.setVisibility(View.VISIBLE);
        }
        int available = users.size();
        // The count of required members beyond the first five; it is zero when five or fewer are
        // required.
        int more = requireNum > 5 ? requireNum - 5 : 0;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DisplayUtils.dip2px(getActivity(), 5.0f);
        // n is the smaller of requireNum and 5, so a group needing 3 members gets exactly 3 slots.
        for (int i = 0, n = requireNum < 5 ? requireNum : 5; i < n; i++) {
            // When more than five members are required, the last slot is skipped to make room for
            // the "+N" view. For example, requireNum 8 gives 4 avatars plus "+4", which adds up to
            // 8.
            if (i == n - 1 && requireNum > 5)
                break;
            View userView = View.inflate(getActivity(), R.layout.fight_user_avatar, null);
            // Slots beyond the number of joined users are still inflated and added, but with no
            // image loaded, so they act as empty placeholders.
            if (i < available) {
                FightUser user = users.get(i);
                CircleImageView iv = (CircleImageView) userView.findViewById(R.id.img_avater);
                TextView tuanzhang = (TextView) userView.findViewById(R.id.ic_tz);
                if (user.isLeader) {
                    iv.setBorderWidth(DisplayUtils.dip2px(1.0f));
                    tuanzhang.setVisibility(View.VISIBLE);
                } else {
                    tuanzhang.setVisibility(View.GONE);
                }
                ImageLoader.with(this).load(user.mAvatar).centerCrop().placeholder(R.drawable.fight_bg_user).into(iv);
            }
            // Every slot reuses the same LayoutParams, which carry 5dp margins on the left and
            // right.
            avatarsLayout.addView(userView, layoutParams);
        }
        // The label is more + 1 because the fifth slot was dropped from the loop; with requireNum
        // 7, more is 2 and the label reads "+3".
        if (more > 0) {
            View moreView = View.inflate(getActivity(), R.layout.fight_user_avatar_more, null);
            TextView tv = (TextView) moreView.findViewById(R.id.img_avater);
            tv.setText("+" + (more + 1));//包含用户自己+1
            avatarsLayout.addView(moreView, layoutParams);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // The list strategy shows the recommendation grid under the result header; only one page
        // is ever requested.
        return new RecyclerPageStrategy<FightGroupItem, FightGroupList>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Taps on recommendation cards open the item's main tab and log the item id, its
                // position and, once the detail has loaded, the group item id.
                recyclerAdapter.setOnViewClickListener(new BaseRecyclerViewAdapter.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        int position = recyclerView.getChildAdapterPosition(view);
                        // getChildAdapterPosition counts the header, so one is subtracted to index
                        // the data list.
                        if (recyclerAdapter.hasHeader()) position -= 1;// adapter处理了header view,所以position减1
                        FightGroupItem item = recyclerAdapter.getItemAt(position);
                        TuanNavigator.openMainTab(PinTuanPaySuccessFragment.this.getActivity(), item.mIId);
                        Map<String, Object> data = new HashMap<>();
                        data.put("item_id", item.mIId);
                        data.put("position", position);
                        if (fightDetail != null)
                            data.put("f_item_id", fightDetail.mIid);
                        PinTuanPaySuccessFragment.this.analyse("拼团支付结果页_推荐商品_点击", data);
                    }
                });
                // Null is cast to OnLoadMoreHelper so the call resolves to that overload of
                // setOnLoadMoreHelper.
                recyclerAdapter.setOnLoadMoreHelper((AutoLoadMoreListView.OnLoadMoreHelper) null);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Binds every header view to a fragment field; detailSuccess and the list callback
                // write to these fields later.
                View headerView = inflater.inflate(R.layout.fight_layout_paysuccess_header, container, false);
                resultTitle = (TextView) headerView.findViewById(R.id.tv_result_title);
                failDesc = (TextView) headerView.findViewById(R.id.tv_fail_desc);
                failStatus = (TextView) headerView.findViewById(R.id.tv_fail_status);
                leftTime = (TextView) headerView.findViewById(R.id.tv_left_time);
                statusText = (TextView) headerView.findViewById(R.id.tv_status);
                icon = (ImageView) headerView.findViewById(R.id.iv_icon);
                avatarsLayout = (LinearLayout) headerView.findViewById(R.id.ll_avatars);
                leftButton = (Button) headerView.findViewById(R.id.bt_left);
                rightButton = (Button) headerView.findViewById(R.id.bt_right);
                tip = (TextView) headerView.findViewById(R.id.tv_tip);
                rule = (TextView) headerView.findViewById(R.id.tv_rule);
                stepsLayout = (LinearLayout) headerView.findViewById(R.id.ll_steps);
                dividerLayout = (LinearLayout) headerView.findViewById(R.id.ll_divder);
                thirdStep = (TextView) headerView.findViewById(R.id.step3);
                return headerView;
            }

            @Override
            protected FrameRequest<FightGroupList> createRequest(int pageIndex) {
                // Only page 1 produces a request; any later page clears hasMore and returns null,
                // so the list never pages further.
                GetFightMoreListRequest request = null;
                if (pageIndex == 1)
                    request = new GetFightMoreListRequest().setItemId(fightId);
                else
                    hasMore = false;
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<FightGroupItem> createRecyclerAdapter() {
                recyclerAdapter = new RecommendAdapter<>(PinTuanPaySuccessFragment.this, null);
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Lays out the recommendations in two columns.
                return new GridLayoutManager(PinTuanPaySuccessFragment.this.getTheContext(), 2);
            }

            @Override
            protected ApiCallback<FightGroupList> createRequestListener() {
                return new ApiCallback<FightGroupList>() {
                    @Override
                    public void onSuccess(FightGroupList result) {
                        List<FightGroupItem> groupItems = null;
                        if (result instanceof List)
                            groupItems = (List<FightGroupItem>) result;
                        else if (result instanceof ListContainer) {
                            groupItems = result.getList();
                        } else {
                            return;
                        }
                        // The first page replaces whatever the adapter already holds.
                        if (pageIndex == 1) {
                            recyclerAdapter.clear2();
                        }
                        // An empty or null list stops paging and hides the divider above the grid.
                        if (groupItems == null || groupItems.isEmpty()) {
                            hasMore = false;
                            dividerLayout.setVisibility(View.GONE);
                        } else {
                            // On non-empty data, the page index advances, the items are appended,
                            // the frame is notified, and the divider is shown.
                            pageIndex++;
                            recyclerAdapter.addAll2(groupItems);
                            onDataLoaded(result);
                            dividerLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };
    }

    /**
     * A countdown that shows the time left before the group closes, together with how many members
     * are still needed.
     */
    private class FightCountDownTimer extends CountDownTimer {

        private TextView timeView;
        private int needNumber; // 还需人数


        /**
         * The interval is fixed at one second. needNumber is captured once and does not change
         * while the timer runs.
         */
        public FightCountDownTimer(long startTime, TextView timeView, int needNumber) {
            super(startTime, 1000L);
            this.timeView = timeView;
            this.needNumber = needNumber;
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is recomputed from mGmtEnd on each tick rather than taken from
            // millisUntilFinished, so it follows TimeUtils' notion of now.
            long time = TimeUtils.secondsUntil(fightDetail.mGmtEnd);
            showRemainingTime(time);
        }


        /**
         * Splits the seconds into hours, minutes and seconds. For example, 3725 seconds becomes 1,
         * 2 and 5.
         */
        private void showRemainingTime(long time) {
            long hour = time / 3600;
            time = time - hour * 3600;
            long min = time / 60;
            time = time - min * 60;
            long sec = time;

            String tipStr = timeView.getContext().getString(R.string.fight_wait_tip, hour + "小时" + min + "分" + sec + "秒", needNumber);
            SpannableStringBuilder builder = new SpannableStringBuilder(tipStr);
            // Colours the hour digits, which assumes the formatted time starts at character 4 of
            // the tip string.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.bg_red)), 4, 4 + String
                    .valueOf(hour).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int temp;
            // The minutes start 2 characters after the hour digits, skipping the two-character
            // hour unit. With hour 1, minutes start at 7.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.bg_red)), temp = 4 + String.valueOf(hour).length() + 2, temp + String
                    .valueOf(min).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The seconds start 1 character after the minute digits, skipping the minute unit;
            // with hour 1 and minute 2, seconds start at 9.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.bg_red)), temp = temp + String.valueOf(min).length() + 1, temp + String
                    .valueOf(sec).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The needed-member count starts 4 characters after the seconds digits: the seconds
            // unit plus 3 characters of template text. With seconds 5 it starts at 14.
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.bg_red)), temp = temp + String.valueOf(sec).length() + 4, temp + String
                    .valueOf(needNumber).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(builder);
        }

        @Override
        public void onFinish() {
            // Replaces the countdown with a fixed ended message once the time runs out.
            timeView.setText("拼团已经结束啦");
        }
    }

    /**
     * Stops the countdown before the fragment goes away, so no tick updates the header view
     * afterward.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Clearing the field keeps a second call to onDestroy from cancelling the timer again.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
