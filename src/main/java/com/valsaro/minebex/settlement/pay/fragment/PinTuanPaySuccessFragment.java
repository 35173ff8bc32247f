/*
 * Shows the outcome of paying for a group-buy order, with a grid of further group items beneath
 * it. onActivityCreated queues a detail request built from the "code" argument, and the framework
 * routes its result by request name to detailSuccess or detailError. detailSuccess stores fightId,
 * which FightMoreAdapter's first-page request reads, derives a status label for analytics and
 * calls refresh. It then fills the header views that FightMoreAdapter bound into this fragment's
 * fields, choosing texts, images, buttons and a countdown by member status. The countdown started
 * for waiting groups is cancelled in onDestroy.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.AppImageLoader;
import com.valsaro.minebex.res.R;
import com.valsaro.minebex.settlement.cart.SettlementItem;
import com.valsaro.minebex.settlement.pay.fight.FightDetail;
import com.valsaro.minebex.settlement.pay.fight.FightUser;
import com.valsaro.minebex.settlement.pay.fight.GetFightDetailsRequest;
import com.valsaro.minebex.utils.BaseCountDownTimer;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.SchemeUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

@PageTag(value = "支付完成页")
public class PinTuanPaySuccessFragment extends FrameFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-to-refresh is off; the page loads once from its arguments.
        getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);

        // The fetching state stays until detailSuccess hides the empty view or detailError
        // switches it to a failed state with the retry listener.
        getEmptyView().resetAsFetching();
        // getArguments() must be non-null and carry a "code" string for the detail request.
        addRequestToQueue(new GetFightDetailsRequest(getArguments().getString("code")));
    }

    /**
     * Copied from the detail's mIid and passed by FightMoreAdapter.createRequest to the first-page
     * request; it is 0 until the detail arrives.
     */
    int fightId;

    /**
     * These views are assigned by FightMoreAdapter.createHeaderView from the list header, not
     * inflated here.
     */
    TextView titleView;
    TextView failStatusView;
    TextView failDescView;
    TextView leftTimeView;
    TextView statusView;
    ImageView iconView;
    LinearLayout avatarsLayout;
    TextView tipView;
    Button leftButton;
    Button rightButton;
    LinearLayout stepsLayout;
    LinearLayout dividerLayout;
    TextView step3View;
    TextView ruleView;

    @OnSuccess("GetFightDetailsRequest")
    public void detailSuccess(final FightDetail detail) {
        getEmptyView().setVisibility(View.GONE);
        fightDetail = detail;
        fightId = fightDetail.mIid;
        // Status 1 and status 2 each set a fixed label, and status 3 picks one of two labels by
        // whether mStock is 0. Any other status leaves statusText at its previous value, which is
        // empty on first load.
        if(fightDetail.mStatus == 1){
            statusText = "拼团成功";
        }else if(fightDetail.mStatus == 2){
            statusText = "等待成团";
        }
        if(fightDetail.mStatus == 3){
            if(fightDetail.mStock == 0){
                statusText = "已抢光";
            }else{
                statusText = "拼团失败";
            }

        }
        refresh();

        // Each click handler below reads statusText at click time, so its analytics carry the
        // label derived above.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentHelper.getOrderDetailIntent(getActivity());
                intent.putExtra("oid", detail.mOid);
                IntentUtils.startActivity(getActivity(), intent);

                Map<String,String> map = new HashMap<String,String>();
                map.put("page_name", "支付完成页面");
                map.put("status", statusText);
                analyse("支付完成页_查看订单按钮_点击", map);
            }
        });

        // The header follows mMemberStatus rather than mStatus: 1 gives the success layout, 2 the
        // waiting layout with a countdown and an immediate jump to the group detail, and 3 the
        // failure layout. Other values leave the header as inflated apart from the order button.
        switch (detail.mMemberStatus) {
            case 1: // 拼团成功

                titleView.setText("拼团订单支付成功");
                iconView.setImageResource(R.drawable.tuan_img_win);

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), "minebex://bb/pintuan/home");

                        Map<String,String> map = new HashMap<String,String>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText);
                        analyse("支付完成页_返回首页按钮_点击", map);
                    }
                });

                showAvatars(detail.mGroupUsers, detail.mRequireNum, detail.mGroupUsersCount);

                statusView.setText(detail.mSucTips);

                // The red span starts at index 4 and covers the digits of the member count; with
                // 12 members it colours indices 4 and 5, so the template must place the count at
                // index 4.
                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.fight_win_tip, detail.mGroupUsersCount));
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 4, 4 + String.valueOf(detail.mGroupUsersCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftTimeView.setText(builder);
                break;

            case 2:

                titleView.setText("拼团订单支付成功");
                iconView.setImageResource(R.drawable.tuan_img_wait);
                step3View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tuan_img_3grey, 0, 0, 0);
                rightButton.setText("喊人参团");
                rightButton.setTextColor(getResources().getColor(R.color.white));
                rightButton.setBackgroundResource(R.drawable.fight_bg_more_tuan);

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SchemeUtils.createIntent("minebex://fightgroup_detail");
                        intent.putExtra("group_code", detail.mToken);
                        intent.putExtra("isShowShare", true);
                        IntentUtils.startActivity(getActivity(), intent);

                        Map<String,String> map = new HashMap<String,String>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText);
                        analyse("支付完成页_喊人参团按钮_点击", map);
                    }
                });

                // The duration is the seconds until mGmtEnd times 1000L, and the L keeps the
                // product in long. Ticks come every 1000 ms, but each tick redraws from mGmtEnd
                // rather than from this duration.
                countDownTimer = new FightCountDownTimer(TimeUtils.secondsUntil(detail.mGmtEnd) * 1000L, leftTimeView, detail.mNeedNumber);
                countDownTimer.start();
                showAvatars(detail.mGroupUsers, detail.mRequireNum, detail.mGroupUsersCount);

                stepsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentHelper.getWebViewIntent(getActivity());
                        intent.putExtra("url", detail.mRule);
                        IntentUtils.startActivity(getActivity(), intent);

                        Map<String,String> map = new HashMap<String,String>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText);
                        analyse("支付完成页_拼团步骤_点击", map);
                    }
                });

                statusView.setText(detail.mSucTips);

                tipView.setVisibility(View.VISIBLE);
                tipView.setText(detail.mMemberStatusMessage);

                // 打开拼团详情并首次展示分享
                Intent intent = SchemeUtils.createIntent("minebex://fightgroup_detail");
                // This launch runs as soon as the detail arrives, not on a click, with the same
                // group token and share flag as the right button plus first_show_share.
                intent.putExtra("group_code", detail.mToken);
                intent.putExtra("isShowShare", true);
                intent.putExtra("first_show_share", true);
                IntentUtils.startActivity(getActivity(), intent);

                break;

            case 3: // 拼团失败

                titleView.setText("拼团失败");
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fight_icon_fail, 0, 0, 0);
                iconView.setImageResource(R.drawable.tuan_img_over);

                // The failure layout hides the steps and the whole avatar row through its parent,
                // and shows the parent block of the failure description.
                stepsLayout.setVisibility(View.GONE); // 步骤
                ((ViewGroup) avatarsLayout.getParent()).setVisibility(View.GONE); // 头像

                ((ViewGroup) failDescView.getParent()).setVisibility(View.VISIBLE);
                failStatusView.setText(detail.mMemberStatusMessage);

                String price = DisplayUtils.formatPrice(detail.mGroupPrice, 100);
                SpannableStringBuilder builder1 = new SpannableStringBuilder(getString(R.string.fight_over_tip, price));
                // The red span covers the formatted price from index 3; a 5-character price
                // colours indices 3 to 7.
                builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 3, 3 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                failDescView.setText(builder1);

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), "minebex://bb/pintuan/home");

                        Map<String,String> map = new HashMap<String,String>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", statusText);
                        analyse("支付完成页_返回首页按钮_点击", map);
                    }
                });

                break;
        }
    }

    @com.valsaro.minebex.frame.callback.OnFailure("GetFightDetailsRequest")
    public void detailError(Exception e) {
        getEmptyView().resetAsFailed(this.getRetryListener());
    }

    /**
     * Set by FightMoreAdapter.createAdapter; the same instance backs the list.
     */
    SettlementItem settlementItem;
    /**
     * Created only for member status 2; null otherwise and after onDestroy.
     */
    private FightCountDownTimer countDownTimer;

    /**
     * Lays out at most three avatar slots plus an optional "+n" badge; a null or empty user list
     * hides the row and adds nothing.
     */
    private void showAvatars(List<FightUser> users, int needNumber, int currentNumber) {
        if (users == null || users.isEmpty()) {
            avatarsLayout.setVisibility(View.GONE);
            return;
        }
        avatarsLayout.setVisibility(View.VISIBLE);
        int count = users.size();
        // The badge counts members beyond three: currentNumber 5 gives more = 2 and a "+2" badge,
        // while 3 or fewer gives none.
        int more = currentNumber > 3 ? currentNumber - 3 : 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = DisplayUtils.dip2px(getActivity(), 5.0F);

        // The number of slots follows the required size capped at 3, not the users present:
        // needNumber 5 with 2 users yields 3 slots, 2 filled and one left as the bare inflated
        // layout.
        int maxNumber = needNumber >= 3 ? 3 : needNumber;
        for (int i = 0; i < maxNumber; i++) {
            final View view = View.inflate(getActivity(), R.layout.fight_user_avatar, null);
            if (i < count) {
                FightUser user = users.get(i);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_avater);
                TextView isLeaderView = (TextView) view.findViewById(R.id.ic_tz);
                if (user.isLeader) {
                    isLeaderView.setVisibility(View.VISIBLE);
                } else {
                    isLeaderView.setVisibility(View.GONE);
                }
                AppImageLoader.with(this).load(user.mAvatar).placeholder(R.drawable.fight_bg_user).into(imageView);
            }
            // Views are appended without removing earlier children, and all slots share one
            // LayoutParams with 5 dp side margins.
            avatarsLayout.addView(view, params);
        }

        if (more > 0) {
            final View view = View.inflate(getActivity(), R.layout.fight_user_avatar_more, null);
            TextView textView = (TextView) view.findViewById(R.id.img_avater);
            textView.setText("+" + more);
            avatarsLayout.addView(view, params);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        // Passes this fragment so the strategy can bind header views into its fields and read
        // fightId.
        return new FightMoreAdapter(PinTuanPaySuccessFragment.this);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick writes to leftTimeView;
        // nulling it lets a repeated call skip this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    private FightDetail fightDetail;

    private class FightCountDownTimer extends BaseCountDownTimer {

        private TextView timeView;
        private int needNumber;

        public FightCountDownTimer(long millisInFuture, TextView view, int needNumber) {
            super(millisInFuture, 1000);
            this.timeView = view;
            this.needNumber = needNumber;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The tick argument is ignored; the remaining seconds are recomputed from
            // fightDetail.mGmtEnd on each tick.
            showTime(TimeUtils.secondsUntil(fightDetail.mGmtEnd));
        }

        private void showTime(long time) {
            // Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5.
            long hour = time / 3600;
            long m = (time - hour * 3600) / 60;
            long s = time - hour * 3600 - m * 60;
            SpannableStringBuilder builder = new SpannableStringBuilder(timeView.getContext().getString(R.string.fight_wait_tip, hour + "小时" + m + "分" + s + "秒", needNumber));
            // 依次高亮时、分、秒和所需人数
            int position = 2;
            // The offsets assume the template puts the hour at index 2 and follows the numbers
            // with separators of 2, 1 and 3 characters. For 1 h 2 min 5 s the spans start at
            // indices 2, 5 and 7, and at 11 for needNumber.
            builder.setSpan(new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.bg_red)), position, position + String.valueOf(hour).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position = position + String.valueOf(hour).length() + 2;
            builder.setSpan(new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.bg_red)), position, position + String.valueOf(m).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position = position + String.valueOf(m).length() + 1;
            builder.setSpan(new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.bg_red)), position, position + String.valueOf(s).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position = position + String.valueOf(s).length() + 3;
            builder.setSpan(new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.bg_red)), position, position + String.valueOf(needNumber).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(builder);
        }

        @Override
        public void onFinish() {
            timeView.setText("拼团已经结束啦");
        }
    }

    /**
     * Status label for analytics; it stays empty until detailSuccess maps mStatus 1, 2 or 3.
     */
    private String statusText="";



}
