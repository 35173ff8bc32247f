/*
 * Fills the recommended group-buy section of the product detail page when the observed data
 * notifies. The first update that has offers inflates one row per offer, showing the user's avatar
 * and nick, how many more people are needed, and a live countdown to the offer's end. Tapping a
 * row opens the group detail screen and logs two analytics events. Every countdown started here is
 * kept in a list, and a task added to the activity's releaseTasks cancels them all when the
 * activity releases.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.views.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 推荐拼团部分刷新
 */
public class RecoFightObserver implements Observer {
    private PdtDetailActivity.DetailLoader pinTuanCallback;
    private PdtDetailActivity activity;
    private View container;
    private LinearLayout recoContainer;
    private Runnable refreshTask;
    private List<RecoFightCountDown> countDowns;
    //免得多次刷新,产生数据多次创建
    private boolean loaded;

    public RecoFightObserver(PdtDetailActivity.DetailLoader pinTuanCallback, View container, PdtDetailActivity activity) {
        countDowns = new ArrayList<>();
        this.pinTuanCallback = pinTuanCallback;
        this.activity = activity;
        this.container = container;
        recoContainer = (LinearLayout) DisplayUtils.findView(this.container, R.id.ll_fight_reco);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
    }

    protected void startCountDown(TextView tvCountDown, long time) {
        // Timers are kept in the list so that cancelCountDowns can stop them later.
        RecoFightCountDown puIntervalCountDownTimer = createCountDown(tvCountDown, time);
        countDowns.add(puIntervalCountDownTimer);
        puIntervalCountDownTimer.start();
    }

    protected void cancelCountDowns() {
        if (countDowns != null) {
            // Cancels every timer but leaves them in the list.
            Iterator<RecoFightCountDown> i = countDowns.iterator();
            while (i.hasNext()) {
                RecoFightCountDown countDown = i.next();
                countDown.cancel();
            }
        }
    }

    public RecoFightCountDown createCountDown(TextView tvCountDown, long time) {
        // Total duration is the whole seconds left times 1000, ticking every second. For an end 90
        // seconds away that is 90000 ms, or 90 ticks.
        return new RecoFightCountDown(TimeUtils.secondsUntil(time) * 1000L, 1000L, time, tvCountDown);
    }

    /**
     * Holds the label only through a WeakReference, so a running timer does not keep the view
     * alive. Once the label is collected, ticks do nothing.
     */
    static class RecoFightCountDown extends IntervalCountDownTimer {

        private long endTime;
        private WeakReference<TextView> textRef;

        public RecoFightCountDown(long millisInFuture, long countDownInterval, long endTime, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.endTime = endTime;
            textRef = new WeakReference<>(tv);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            if (textRef.get() != null) {
                // The remaining time is worked out again from endTime on each tick rather than
                // from millisUntilFinished.
                textRef.get().setText("剩余" + TimeUtils.changeLongToString1(TimeUtils.secondsUntil(endTime)));
            }
        }

        @Override
        public void onFinish2() {

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshTask.run();
    }

    private void refresh() {
        // Assumes recoFightData itself is non-null; only its payload and list are checked.
        RecoFightList recoFightList = pinTuanCallback.recoFightData.getData();

        if (recoFightList == null || recoFightList.mRecoFights == null || recoFightList.mRecoFights.size() == 0) {
            recoContainer.setVisibility(View.GONE);
        } else {
            if (!loaded) {
                loaded = true;
                recoContainer.setVisibility(View.VISIBLE);

                for (int i = 0; recoFightList.mRecoFights != null && i < recoFightList.mRecoFights.size(); i++) {
                    final RecoFight recoFight = recoFightList.mRecoFights.get(i);
                    // The outer container is passed as parent only so LayoutParams get created,
                    // which is why the cast on the next lines works. The row is attached to
                    // recoContainer, not to container.
                    LinearLayout llFightReco = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_pdt_fight_reco, (LinearLayout) container, false);
                    // Every row gets a 12dp gap below it except the last, so the list ends flush
                    // with the section.
                    if (i == recoFightList.mRecoFights.size() - 1) {
                        ((LinearLayout.LayoutParams) llFightReco.getLayoutParams()).bottomMargin = ProductDetailUtils.dpToPx(activity, 0);
                    } else {
                        ((LinearLayout.LayoutParams) llFightReco.getLayoutParams()).bottomMargin = ProductDetailUtils.dpToPx(activity, 12);
                    }
                    recoContainer.addView(llFightReco);

                    CircleImageView headView = (CircleImageView) llFightReco.findViewById(R.id.iv_group_label);
                    TextView nick = (TextView) llFightReco.findViewById(R.id.tv_reco_nick);
                    TextView leaveTime = (TextView) llFightReco.findViewById(R.id.tv_reco_counttime);
                    TextView hasNum = (TextView) llFightReco.findViewById(R.id.tv_reco_hasnums);
                    TextView groupTip = (TextView) llFightReco.findViewById(R.id.tv_group_tip);

                    if (recoFight.isLeader) {
                        groupTip.setText("去参团");
                    } else {
                        groupTip.setText("去参团");
                    }

                    nick.setText(recoFight.mNick);

                    ImageLoader.with(activity).placeholder(R.drawable.img_pintuan_head).load(recoFight.mAvatar).into(headView);
                    // Number of people still needed. With mRequireNum 5 and mGroupUserCount 3, the
                    // text is "2".
                    String strGapNum = "" + (recoFight.mRequireNum - recoFight.mGroupUserCount);
                    SpannableString spnGapNum = new SpannableString("还差" + strGapNum + "人成团");
                    // The span starts at index 2, just after the two-character prefix, and covers
                    // exactly the digits. So only "2" is coloured red.
                    spnGapNum.setSpan(new ForegroundColorSpan(AppHelper.getApplication().getResources().getColor(R.color.bg_red)), 2, 2 + strGapNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasNum.setText(spnGapNum);
                    // Each row starts its own timer, so there is one timer per offer.
                    startCountDown(leaveTime, recoFight.mEnd);

                    llFightReco.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The group is identified by the offer's token, sent as group_code.
                            Intent intent = UriRouter.createViewIntent("minebex://fightgroup_detail");
                            intent.putExtra("group_code", recoFight.mtoken);
                            IntentHelper.startActivityAnimFromLeft(activity, intent);
                            Map<String, Object> params = new HashMap<>();
                            params.put("next_router", "拼团承接页");
                            AnalyseManager.getInstance().trackEvent("拼团商品详情_tab_点击", params);
                            //analyse 拼团游客点击去参团点击
                            PageAnalyseManager.getInstance().onClick(activity, "游客参团_点击", null);
                        }
                    });
                }

                // Added once, together with the rows, so each observer registers a single cleanup
                // task.
                activity.releaseTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        cancelCountDowns();
                    }
                });
            }
        }
    }
}
