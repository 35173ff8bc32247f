/*
 * Renders a list of open group-buy teams a visitor could join. Each row shows an avatar, a
 * nickname, an address, how many members are still needed and a live countdown. update() builds
 * the rows from detailHolder.fightGroupRequest, styled with the item's main colour. The
 * container's tag records that rows were added, so later updates do not add them again. Every row
 * starts a CountdownTimer kept in countdownTimers. bindFellows registers a task on the activity's
 * destroyTasks that cancels all of these timers.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.utils.PdtDimensUtils;
import com.valsaro.minebex.martshow.productdetail.recofight.FightGroupItem;
import com.valsaro.minebex.martshow.productdetail.recofight.RecoFight;
import com.valsaro.minebex.martshow.productdetail.recofight.RecoFightList;
import com.valsaro.minebex.martshow.productdetail.recofight.RecoFightStyle;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PinTuanFellowObserver implements Observer
{

    @BindView
    LinearLayout mLlFellwosContainer;
    @BindView
    TextView mTvFellowsTip;
    private View rootView;

    private PdtDetailActivity.DetailLoader detailHolder;
    /**
     * The activity is used for dp conversion, image loading, analytics and registering the timer
     * cleanup.
     */
    private PdtDetailActivity detailActivity;

    public PinTuanFellowObserver(PdtDetailActivity.DetailLoader detailHolder, ViewGroup rootView, PdtDetailActivity activity)
    {
        this.detailHolder = detailHolder;
        this.detailActivity = activity;
        // The view is inflated unattached; the owner adds getRootView() to the page.
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.pdtdetail_pintuan_step_promt, rootView, false);
        ButterKnife.bind(this, this.rootView);
    }

    public View getRootView(){
        return rootView;
    }

    /**
     * Holds every timer started for a row so stopCountdowns can cancel them; entries stay in the
     * list after cancelling.
     */
    private List<CountdownTimer> countdownTimers = new ArrayList<>();

    // 开始倒计时
    protected void startCountdown(TextView textView, long endTimeMills)
    {
        CountdownTimer countdownTimer = createCountdown(textView, endTimeMills);
        countdownTimers.add(countdownTimer);
        countdownTimer.start();
    }

    // 停止所有倒计时
    protected void stopCountdowns()
    {
        if(countdownTimers != null)
        {
            for (CountdownTimer toDisableTimer : countdownTimers)
            {
                // Cancelling stops further ticks, so no more text updates reach the row.
                toDisableTimer.cancel();
            }
        }
    }

    public CountdownTimer createCountdown(TextView textView, long endTimeMills)
    {
        // The duration is the seconds left times 1000, with a tick every 1000 ms. For example, 90
        // seconds left gives 90000 ms and about 90 ticks. endTimeMills is also passed so each tick
        // can recompute its text from the clock.
        return new CountdownTimer(TimeUtils.getSecondsLeft(endTimeMills) * 1000L, 1000L, endTimeMills, textView);
    }

    static class CountdownTimer extends CountDownTimer
    {
        private long endTime;
        /**
         * The weak reference keeps a running timer from holding the row's TextView alive. Ticks
         * skip the text update once it has been cleared.
         */
        private WeakReference<TextView> textView;

        public CountdownTimer(long millisInFuture, long countDownInterval, long endTime, TextView textView)
        {
            super(millisInFuture, countDownInterval);
            this.endTime = endTime;
            this.textView = new WeakReference<>(textView);

        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // The text comes from endTime through getSecondsLeft, not from millisUntilFinished, so
            // it follows the real end time even if ticks are delayed.
            if(textView.get() != null)
                textView.get().setText("剩余" + TimeUtils.formatCountdown(TimeUtils.getSecondsLeft(endTime)));
        }

        @Override
        public void onFinish()
        {

        }
    }


    @Override
    public void update(Observable observable, Object data)
    {
        // The Observable and its argument are ignored; all data comes from detailHolder.
        bindFellows();
    }

    private void bindFellows()
    {
        RecoFightList model = detailHolder.fightGroupRequest.getData();
        // With no teams the container is hidden and the tag is left untouched, so a later update
        // with data can still build the rows.
        if(model == null || model.mRecoFights == null || model.mRecoFights.size() == 0)
        {
            mLlFellwosContainer.setVisibility(View.GONE);
            return;
        }
        // 不可多次绑定相同数据
        if(mLlFellwosContainer.getTag() != null) return;

        // The style uses the item's main colour when the item detail has loaded, and falls back to
        // the fixed colour otherwise.
        RecoFightStyle style;
        if(detailHolder.itemDetail.getData() != null)
            style = new RecoFightStyle(detailHolder.itemDetail.getData().mMainColor);
        else
            style = new RecoFightStyle("#FF4965");

        mLlFellwosContainer.setVisibility(View.VISIBLE);

        style.applyToContainer(mLlFellwosContainer);
        mTvFellowsTip.setText(model.recomTitle);

        for(int i = 0; model.mRecoFights != null && i <  model.mRecoFights.size(); i++)
        {
            RecoFight recoFight = model.mRecoFights.get(i);
            View view = LayoutInflater.from(mLlFellwosContainer.getContext()).inflate(R.layout.layout_pdt_fight_reco, mLlFellwosContainer, false);
            // The last row gets a 0 dp bottom margin and the others 8 dp, so space appears only
            // between rows; three rows get 8, 8 and 0. The cast holds because inflating with this
            // LinearLayout as parent gives LinearLayout.LayoutParams.
            if(i == model.mRecoFights.size() - 1) ((LinearLayout.LayoutParams)view.getLayoutParams()).bottomMargin = PdtDimensUtils.dpToPx(detailActivity, 0);
            else ((LinearLayout.LayoutParams)view.getLayoutParams()).bottomMargin = PdtDimensUtils.dpToPx(detailActivity, 8);
            mLlFellwosContainer.addView(view);
            style.applyToItem(view);
            bindFellowItem(recoFight, view, style);
            // The tag is set inside the loop; the list is non-empty here, so it is always set
            // before the method returns.
            mLlFellwosContainer.setTag(true);
        }

        // 清理计数器
        detailActivity.destroyTasks.add(new Runnable()
        {
            @Override
            public void run()
            {
                // This task is registered once per successful build, since the tag check prevents
                // a second build. It cancels every timer in countdownTimers.
                stopCountdowns();
            }
        });

    }

    /**
     * Fills one inflated row from a RecoFight, applies the button style and starts that row's
     * countdown.
     */
    private void bindFellowItem(final RecoFight item, final View view, RecoFightStyle style)
    {
        CircleImageView labels = (CircleImageView) view.findViewById(R.id.iv_group_label);
        TextView tvNick = (TextView) view.findViewById(R.id.tv_reco_nick);
        TextView tvCountTime = (TextView) view.findViewById(R.id.tv_reco_counttime);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_reco_hasnums);
        TextView tvBtn = (TextView) view.findViewById(R.id.tv_group_tip);
        TextView tvAddr = (TextView) view.findViewById(R.id.tv_address);
        RelativeLayout rlButtonContainer = (RelativeLayout) view.findViewById(R.id.rl_btn_container);

        tvAddr.setText(item.address);
        tvBtn.setText(item.buttonTip);
        style.applyToButton(rlButtonContainer);

        tvNick.setText(item.mNick);
        ImageLoader.with(detailActivity).placeholder(R.drawable.avatar_default_boy).load(item.mAvatar).into(labels);
        // The number of members still needed is mRequireNum minus mGroupUserCount; needing 3 with
        // 1 joined gives "2".
        String nums = String.valueOf(item.mRequireNum - item.mGroupUserCount);

        String prifex ="仅差";
        String subfix ="人";
        // numLeftDesc is used as a template only when splitting on "%d" gives exactly two parts;
        // otherwise the default prefix and suffix stay. Because split drops trailing empty
        // strings, a template ending in "%d" gives one part and falls back to the defaults. A
        // template starting with "%d" gives an empty prefix.
        if(!TextUtils.isEmpty(item.numLeftDesc))
        {
            String[] s = item.numLeftDesc.split("%d");
            if(s != null && s.length == 2)
            {
                prifex = item.numLeftDesc.split("%d")[0];
                subfix = item.numLeftDesc.split("%d")[1];
            }
        }

        String leftStr = prifex + nums + subfix;
        SpannableString spannableString = new SpannableString(leftStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MineBexApplication.getApp().getResources().getColor(R.color.bg_red));
        // Only the number is coloured. With the default prefix (2 chars) and nums "2", the span
        // covers index 2 to 3.
        spannableString.setSpan(colorSpan, prifex.length(), prifex.length() + nums.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDetail.setText(spannableString);

        // Each row starts its own timer, and it is tracked for cancelling in stopCountdowns.
        startCountdown(tvCountTime, item.mEnd);
        // The RecoFight rides on the row's tag, so it can be reached from the view passed to the
        // click listener.
        view.setTag(item);
        view.setOnClickListener(new FightGroupItem(){
            @Override
            public void onClick(View view)
            {
                // The base FightGroupItem click handling runs first, then the visitor-join
                // analytics event is logged.
                super.onClick(view);
                detailActivity.analyseEvent("游客参团点击", new String[0]);
            }
        });
    }

}
